/*
 * A static, synchronized gate that callers ask before acting on a click.
 */
package com.mellevia.sdk.utils;

import com.mellevia.sdk.moduel.floatview.ThrottledClickListener;

/**
 * One click time shared by every dialog: a click counts only when more than 500 ms have passed
 * since the last one that counted.
 */
public final class ThrottleUtils {
    private static long lastClickTime;

    /**
     * Refused clicks do not move the time. After a counted click at t, clicks at t+300 and t+450
     * are refused, and one after t+500 counts.
     */
    public static synchronized boolean isIntervalElapsed() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime > ThrottledClickListener.DEBOUNCE_INTERVAL) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
