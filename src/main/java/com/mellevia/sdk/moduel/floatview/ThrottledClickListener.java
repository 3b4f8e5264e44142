/*
 * Click listener base that passes a tap to onThrottledClick only when more than 500 ms have passed
 * since the last tap it let through on the same instance.
 */
package com.mellevia.sdk.moduel.floatview;

import android.view.View;

import java.util.Calendar;

//节流 - 防抖：500ms 内仅允许 1 次点击
public abstract class ThrottledClickListener implements View.OnClickListener {
    private long lastClickTime = 0L;
    public static final int DEBOUNCE_INTERVAL = 500; // 防抖间隔（毫秒）

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Strictly greater: taps at t, t+400 and t+501 pass the first and third, a tap exactly 500
        // ms later is dropped, and the first tap passes since lastClickTime starts at 0.
        if (currentTime - lastClickTime > DEBOUNCE_INTERVAL) {
            lastClickTime = currentTime;
            onThrottledClick(v);
        }
    }

    // 实际的点击逻辑，由子类实现
    public abstract void onThrottledClick(View v);
}
