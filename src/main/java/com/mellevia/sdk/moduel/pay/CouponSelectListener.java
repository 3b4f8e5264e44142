package com.mellevia.sdk.moduel.pay;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * Selecting a valid coupon records its index and redraws the list to move the check box. It then
 * informs the listener, if one is set.
 */
class CouponSelectListener implements AdapterView.OnItemClickListener {
    public final PayOrder owner;

    public CouponSelectListener(PayOrder sp) {
        owner = sp;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // Clicks are ignored until the valid coupon list has been set.
        if (PayOrder.getCouponGroup(owner).getValidCoupons() == null) {
            return;
        }
        PayOrder.setSelectedIndex(owner, position);
        ((BaseAdapter) PayOrder.getUsableListView(owner).getAdapter()).notifyDataSetChanged();
        if (PayOrder.getCouponListener(owner) != null) {
            PayOrder.getCouponListener(owner).onCouponSelected(position);
        }
    }
}
