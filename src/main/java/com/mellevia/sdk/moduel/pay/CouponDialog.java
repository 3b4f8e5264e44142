/*
 * Builds a two-page coupon picker view from the coupon group that LocalConfig holds. The first
 * page lists the usable coupons, and the second merges used and expired ones. The constructor
 * reads the group once, then wires the tabs, the pager pages and both lists, and callers embed the
 * result from getRootView(). Tapping a usable row stores selectedIndex, redraws the list so the
 * check mark moves there, and reports the position to the SelectionListener. Tapping an unusable
 * row only shows a toast. Tab clicks move the pager, and page changes recolour the tabs.
 */
package com.mellevia.sdk.moduel.pay;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.utils.LogUtil;
import com.mellevia.sdk.utils.ResourceUtils;
import com.mellevia.sdk.widget.CouponPagerAdapter;
import tds.androidx.viewpager.ViewPager;

public class CouponDialog implements View.OnClickListener{

    private Activity activity;
    private View rootView;
    private ViewPager pager;
    private TextView availableTab;
    private TextView unavailableTab;
    private ListView availableList;
    private ListView unavailableList;
    private CouponAdapter adapter;
    /**
     * Read once in the constructor and dereferenced without a null check, so LocalConfig must
     * already hold a non-null group.
     */
    private CouponGroup couponInfo;
    private SelectionListener selectionListener;
    /**
     * -1 means nothing is chosen. Only the usable-list click handler sets it, and getView compares
     * it with each row position to show the check mark.
     */
    private int selectedIndex = -1;

    public CouponDialog(Activity activity, SelectionListener listener) {
        this.selectionListener = listener;
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "cw_dialog_newpay_coupon"), null);
        couponInfo = LocalConfig.getInstance().getCouponGroup();
        setupViews();
    }

    public View getRootView() {
        return rootView;
    }

    private void setupViews() {
        availableTab = (TextView) ResourceUtils.findView(rootView, getResourceId("ch_layout_coupon_tv_available"));
        unavailableTab = (TextView) ResourceUtils.findView(rootView, getResourceId("ch_layout_coupon_tv_unavailable"));
        // A null list counts as zero, so 3 usable coupons give the label "可使用(3)".
        availableTab.setText("可使用(" + (couponInfo.getAvailableCoupons() == null ? 0 : couponInfo.getAvailableCoupons().size()) + ")");

        // The unusable count is used plus expired, each null list counting 0. For example, 2 used
        // and 1 expired give "不可使用(3)", which matches the merged list built in setupLists.
        int sum = 0;
        if (couponInfo.getUsedCoupons() != null) {
            sum += couponInfo.getUsedCoupons().size();
        }
        if (couponInfo.getExpiredCoupons() != null) {
            sum += couponInfo.getExpiredCoupons().size();
        }
        unavailableTab.setText("不可使用(" + sum + ")");

        availableTab.setOnClickListener(this);
        unavailableTab.setOnClickListener(this);

        pager = (ViewPager) ResourceUtils.findView(rootView, getResourceId("ch_layout_coupon_pager"));
        View pageFirst = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "cw_dialog_newpay_coupon_pageleft"), null);
        View pageSecond = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "cw_dialog_newpay_coupon_pageright"), null);

        // The lists live inside the two page views, so they are looked up there rather than in
        // rootView.
        setupLists(pageFirst, pageSecond);

        List<View> pageList = new ArrayList<View>();
        pageList.add(pageFirst);
        pageList.add(pageSecond);
        // Page order is fixed: index 0 is the usable page and index 1 the unusable page, and
        // onClick and onPageSelected both rely on these indexes.
        pager.setAdapter(new CouponPagerAdapter(pageList));
        pager.setCurrentItem(0);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 0 shows the usable tab dark and the other dimmed; any other page does the
                // reverse.
                if (position == 0) {
                    availableTab.setTextColor(Color.parseColor("#ff303030"));
                    unavailableTab.setTextColor(Color.parseColor("#ffb4b4b4"));
                } else {
                    availableTab.setTextColor(Color.parseColor("#ffb4b4b4"));
                    unavailableTab.setTextColor(Color.parseColor("#ff303030"));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setupLists(View page_left, View page_right) {
        availableList = (ListView) ResourceUtils.findView(page_left, getResourceId("ch_layout_pay_coupon_item_list"));
        availableList.setAdapter(new CouponAdapter(couponInfo.getAvailableCoupons()));

        // The empty-state image is added as a footer only when there are no usable coupons. The
        // footer then occupies position 0, which the click handler's bounds check skips.
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(ResourceUtils.getDrawableId(activity, "cw_pay_coupon_empty"));

        if (couponInfo.getAvailableCoupons() == null || couponInfo.getAvailableCoupons().size() == 0) {
            availableList.addFooterView(imageView);
        }

        // Both pages use the same list id, so each is found within its own page view to get two
        // distinct lists.
        unavailableList = (ListView) ResourceUtils.findView(page_right, getResourceId("ch_layout_pay_coupon_item_list"));
        // The merged list puts used coupons first, then expired ones.
        List<CouponModel> couponList = new ArrayList<CouponModel>();
        if (couponInfo.getUsedCoupons() != null) {
            couponList.addAll(couponInfo.getUsedCoupons());
        }
        if (couponInfo.getExpiredCoupons() != null) {
            couponList.addAll(couponInfo.getExpiredCoupons());
        }
        unavailableList.setAdapter(new CouponAdapter(couponList));

        if (couponList.isEmpty()) {
            ImageView emptyView = new ImageView(activity);
            emptyView.setImageResource(ResourceUtils.getDrawableId(activity, "cw_pay_coupon_empty"));
            unavailableList.addFooterView(emptyView);
        }

        availableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                List<CouponModel> dlist = couponInfo.getAvailableCoupons();
                // With no available list, or a tap on the empty-state footer, there is nothing to select.
                if (dlist == null || position >= dlist.size()) {
                    return;
                }
                // The stored index and notifyDataSetChanged together make getView move the check
                // mark to the tapped row.
                selectedIndex = position;
                ((BaseAdapter) availableList.getAdapter()).notifyDataSetChanged();
                // The listener is optional; a null listener still lets the row be marked.
                if (selectionListener != null) {
                    selectionListener.onSelected(position);
                }
            }
        });

        unavailableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Once a footer has been added, getAdapter() returns the ListView's header/footer
                // wrapper, whose item for the empty-state footer is null, so that tap is ignored.
                CouponModel cou = (CouponModel) unavailableList.getAdapter().getItem(position);
                if (cou == null) {
                    return;
                }
                // Status 1 gets the "used" toast; every other status gets the "expired" toast.
                if (cou.getStatus() == 1) {// 已使用
                    Toast.makeText(activity, "该券已使用", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "该券已过期", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Tab clicks scroll the pager with animation, and the page-change listener then updates
        // the tab colours.
        if (view == availableTab) {
            pager.setCurrentItem(0, true);
        } else if (view == unavailableTab) {
            pager.setCurrentItem(1, true);
        }
    }

    /**
     * Row adapter over one coupon list; a null list yields zero rows.
     */
    public class CouponAdapter extends BaseAdapter {

        private List<CouponModel> coupons;

        public CouponAdapter(List<CouponModel> couponList) {
            this.coupons = couponList;
        }

        @Override
        public int getCount() {
            LogUtil.debug((coupons == null ? 0 : coupons.size()) + ".coupon....");
            return coupons == null ? 0 : coupons.size();
        }
        @Override
        public Object getItem(int i) {
            // No null guard is needed here, because getCount returns 0 for a null list and the
            // ListView requests only existing rows.
            return coupons.get(i);
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            View view;
            // A new row is inflated and its child views are cached in a ViewHolder tag. A recycled
            // row reuses that holder instead of looking the views up again.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "cw_dialog_newpay_coupon_item"), null);
                holder.valueText = (TextView) ResourceUtils.findView(view, getResourceId("ch_dialog_coupon_list_item_value"));
                holder.typeText = (TextView) ResourceUtils.findView(view, getResourceId("ch_dialog_coupon_list_item_form"));
                holder.nameText = (TextView) ResourceUtils.findView(view, getResourceId("ch_dialog_coupon_list_item_name"));
                holder.timeText = (TextView) ResourceUtils.findView(view, getResourceId("ch_dialog_coupon_list_item_time"));
                holder.checkImage = (ImageView) ResourceUtils.findView(view, getResourceId("ch_dialog_coupon_list_item_cbox"));
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            CouponModel cou = coupons.get(position);
            holder.valueText.setText(cou.getValue());
            // Type 1 shows "折"; any other type shows "元".
            holder.typeText.setText(cou.getType() == 1 ? "折" : "元");
            holder.nameText.setText(cou.getName());
            // Status 0 shows the expiry date, 1 shows "已使用", and anything else "已过期". Every branch
            // sets both the text and the colour, because a recycled row still carries the previous
            // row's values.
            if (cou.getStatus() == 0) {
                holder.timeText.setText("有效期至：" + cou.getExpireTime());
                holder.timeText.setTextColor(Color.parseColor("#a79ee6"));
            } else if (cou.getStatus() == 1) {
                holder.timeText.setTextColor(Color.parseColor("#ff5f00"));
                holder.timeText.setText("已使用");
            } else {
                holder.timeText.setTextColor(Color.parseColor("#ff5f00"));
                holder.timeText.setText("已过期");
            }
            // Both branches set visibility so that a recycled row never keeps a stale check mark;
            // INVISIBLE keeps the row's layout space.
            if (selectedIndex == position) {
                holder.checkImage.setVisibility(View.VISIBLE);
            } else {
                holder.checkImage.setVisibility(View.INVISIBLE);
            }
            return view;
        }

        public class ViewHolder {
            public TextView valueText;
            public TextView typeText;
            public TextView nameText;
            public TextView timeText;
            public ImageView checkImage;
        }
    }

    /**
     * Resolves a view id by its resource name through ResourceUtils, using the activity's
     * resources.
     */
    private int getResourceId(String key) {
        return ResourceUtils.getId(activity, key);
    }
}
