/*
 * Click listener with an empty onClick, behaving the same as IgnoreClickListener.
 */
package com.mellevia.sdk.moduel.pay;

import android.view.View;

/**
 * 空点击
 */
public class PlaceholderClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
