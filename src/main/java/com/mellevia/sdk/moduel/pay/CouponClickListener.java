package com.mellevia.sdk.moduel.pay;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/**
 * Coupons in the unusable list are never selected. A tap only shows a toast: status 1 means used,
 * and any other status means expired.
 */
class CouponClickListener implements AdapterView.OnItemClickListener {
    public final PayOrder owner;

    public CouponClickListener(PayOrder p1) {
        owner = p1;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, final int position, final long id) {
        CouponModel coupon = (CouponModel) PayOrder.getUnusableListView(owner).getAdapter().getItem(position);
        // A row with no item is ignored.
        if (coupon == null) {
            return;
        }
        if (coupon.getStatus() == 1) {
            Toast.makeText(PayOrder.getContext(owner), "该券已使用", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(PayOrder.getContext(owner), "该券已过期", Toast.LENGTH_SHORT).show();
        }
    }

}
