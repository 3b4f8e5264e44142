/*
 * Makes work take at least a set minimum time by sleeping away whatever is left.
 */
package com.mellevia.sdk.utils;

/**
 * await() returns once the given time has passed since start().
 */
public class TimeGate {
    private final long millis;
    private long startTime;

    public TimeGate(long millis) {
        this.millis = millis;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void await() {
        // If start() was never called, the start is 0, left is negative and await returns at once.
        long left = startTime + millis - System.currentTimeMillis();
        if (left > 0) {
            try {
                Thread.sleep(left);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and restores the thread's interrupt flag.
                Thread.currentThread().interrupt();
            }
        }
    }
}
