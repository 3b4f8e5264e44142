/*
 * Stand-in for the repackaged androidx ViewPager (tds.androidx.viewpager.ViewPager), which no registry serves.
 * A frame that shows the current page's view (added through the adapter) and tells its listeners when the
 * current page changes. No swiping or scroll animation.
 */
package tds.androidx.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private PagerAdapter adapter;
    private int current = -1;
    private Object currentObject;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the first page at once; the listeners are not told of it (as with the real pager). */
    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null && currentObject != null) {
            this.adapter.destroyItem(this, current, currentObject);
        }
        this.adapter = adapter;
        current = -1;
        currentObject = null;
        if (adapter != null && adapter.getCount() > 0) {
            showPage(0);
        }
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    /**
     * Unlike AndroidX, which animates when smoothScroll is true, this stub ignores it.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == current) {
            return;
        }
        showPage(item);
        // Only onPageSelected fires, unlike AndroidX, which also reports onPageScrolled and
        // onPageScrollStateChanged.
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageSelected(item);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Only one page exists at a time, whereas AndroidX keeps neighbouring pages within its
     * offscreen limit instantiated.
     */
    private void showPage(int item) {
        if (currentObject != null) {
            adapter.destroyItem(this, current, currentObject);
        }
        current = item;
        currentObject = adapter.instantiateItem(this, item);
    }
}
