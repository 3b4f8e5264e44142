/*
 * Stand-in for the pager adapter base of the repackaged androidx ViewPager (tds.androidx.viewpager), which no
 * registry serves. Only what ViewPager and CouponPagerAdapter use: the page count and adding/removing one page.
 */
package tds.androidx.viewpager;

import android.view.ViewGroup;

/**
 * Unlike AndroidX, there is no abstract isViewFromObject and no change notification.
 */
public abstract class PagerAdapter {

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);
}
