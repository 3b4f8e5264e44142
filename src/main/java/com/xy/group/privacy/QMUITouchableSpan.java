/*
 * A clickable text span that picks its text and background colours from the host view's pressed
 * state and passes clicks to onSpanClick, which subclasses implement.
 */
package com.xy.group.privacy;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击文字：按下与平常各用一组文字色和背景色
 */
public abstract class QMUITouchableSpan extends ClickableSpan {
    private final int mNormalTextColor;
    private final int mPressedTextColor;
    private final int mNormalBgColor;
    private final int mPressedBgColor;

    public QMUITouchableSpan(int normalTextColor, int pressedTextColor, int normalBgColor, int pressedBgColor) {
        mNormalTextColor = normalTextColor;
        mPressedTextColor = pressedTextColor;
        mNormalBgColor = normalBgColor;
        mPressedBgColor = pressedBgColor;
    }

    public abstract void onSpanClick(View view);

    @Override
    public void onClick(View widget) {
        onSpanClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The TextView puts its drawable state on the paint before drawing. For example,
        // {state_enabled, state_pressed} gives the pressed colours, while null or a set without
        // state_pressed gives the normal ones.
        boolean pressed = false;
        if (ds.drawableState != null) {
            for (int state : ds.drawableState) {
                pressed |= state == android.R.attr.state_pressed;
            }
        }
        ds.setColor(pressed ? mPressedTextColor : mNormalTextColor);
        ds.bgColor = pressed ? mPressedBgColor : mNormalBgColor;
        // Removes the underline a ClickableSpan draws by default.
        ds.setUnderlineText(false);
    }
}
