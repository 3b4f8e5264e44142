/*
 * Hands the pager prebuilt views from a list, adding and removing the same view objects.
 */
package com.mellevia.sdk.widget;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import tds.androidx.viewpager.PagerAdapter;

/**
 * 代金券页面适配器，每页是一个现成的 View
 */
public class CouponPagerAdapter extends PagerAdapter {

    private List<View> pages;

    public CouponPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // A view can have only one parent, so destroyItem must remove it before the pager adds it
        // again.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
