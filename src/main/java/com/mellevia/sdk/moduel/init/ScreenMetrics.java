/*
 * Plain holder for a float scale and two int values, with no behavior.
 */
package com.mellevia.sdk.moduel.init;

public class ScreenMetrics {
    public float scale;
    public int first;
    public int second;
}
