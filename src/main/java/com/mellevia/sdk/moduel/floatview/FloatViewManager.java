/*
 * Keeps one floating ball view in static state and attaches it to the given activity's content
 * FrameLayout, at the start edge and vertically centred. Every show first removes any existing
 * ball, so at most one is attached. A click opens FloatMainView for the activity the ball was
 * added to. hide and isShowing look only at whether the view is still attached to a parent.
 */
package com.mellevia.sdk.moduel.floatview;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mellevia.sdk.utils.ResourceUtils;
import com.mellevia.sdk.utils.ThrottleUtils;

/**
 * 悬浮球：登录后显示在游戏界面左侧，点击打开悬浮窗主界面，注销后隐藏
 */
public class FloatViewManager {

    private static View ballView;

    public static void show(final Activity activity) {
        // Detaches the previous ball, which may sit in another activity, before a new view is
        // inflated.
        hide();
        ballView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "fjd_float_ball"), null);
        ballView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that come too soon after an earlier throttled action are ignored, so
                // repeated taps do not stack main menus.
                if (!ThrottleUtils.isIntervalElapsed()) {
                    return;
                }
                new FloatMainView(activity).show();
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(ballView, params);
    }

    public static void hide() {
        // A ball already detached, for example when its activity's views were torn down, is
        // skipped; the field is cleared either way.
        if (ballView != null && ballView.getParent() != null) {
            ((ViewGroup) ballView.getParent()).removeView(ballView);
        }
        ballView = null;
    }

    public static boolean isShowing() {
        return ballView != null && ballView.getParent() != null;
    }

    /**
     * 屏幕方向变化后在当前界面重新放置悬浮球
     */
    public static void refresh(Activity activity) {
        // A fresh view is inflated and added to this activity; the old one is removed by show's
        // hide call.
        show(activity);
    }
}
