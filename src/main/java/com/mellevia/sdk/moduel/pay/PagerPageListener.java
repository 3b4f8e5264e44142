package com.mellevia.sdk.moduel.pay;

import tds.androidx.viewpager.ViewPager;

/**
 * Highlights the tab for the selected page: dark text for the active tab, grey for the other. Any
 * page other than 0 counts as the second tab.
 */
class PagerPageListener implements ViewPager.OnPageChangeListener {
    public final PayOrder owner;

    public PagerPageListener(PayOrder parent) {
        owner = parent;
    }

    @Override
    public void onPageScrollStateChanged(final int state) {

    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        if (position == 0) {
            PayOrder.getFirstTabText(owner).setTextColor(0xFF303030);
            PayOrder.getSecondTabText(owner).setTextColor(0xFFB4B4B4);
        } else {
            PayOrder.getFirstTabText(owner).setTextColor(0xFFB4B4B4);
            PayOrder.getSecondTabText(owner).setTextColor(0xFF303030);
        }
    }
}
