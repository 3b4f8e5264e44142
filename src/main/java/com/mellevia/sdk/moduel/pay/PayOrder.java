package com.mellevia.sdk.moduel.pay;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellevia.sdk.utils.LogUtils2;
import com.mellevia.sdk.utils.ResourceUtils;

import java.util.List;

/**
 * 支付订单信息
 */
public class PayOrder {
    /**
     * Must be non-empty, or createOrder treats the order as failed.
     */
    public String orderId; //订单号
    public String payUrl; //支付url
    /**
     * 1 means paid. The value is compared to 1 only when the order status is queried.
     */
    public int payStatus; //支付状态

    /**
     * Coupon rows for a list. A null list reports a count of 0. The selected row comes from the
     * owning PayOrder.
     */
    public class CouponAdapter extends BaseAdapter {
        private List<CouponModel> coupons;

        public CouponAdapter(List<CouponModel> models) {
            coupons = models;
        }

        @Override
        public int getCount() {
            LogUtils2.log((coupons == null ? 0 : coupons.size()) + ".coupon....");
            return coupons != null ? coupons.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return coupons.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            CouponHolder holder;
            if (view == null) {
                holder = new CouponHolder();
                LayoutInflater inflater = LayoutInflater.from(getContext(PayOrder.this));
                view = inflater.inflate(ResourceUtils.getLayoutId(getContext(PayOrder.this), "cw_dialog_newpay_coupon_item"), null);
                holder.valueView = (TextView) ResourceUtils.findView(view, getResId(PayOrder.this, "ch_dialog_coupon_list_item_value"));
                holder.formView = (TextView) ResourceUtils.findView(view, getResId(PayOrder.this, "ch_dialog_coupon_list_item_form"));
                holder.nameView = (TextView) ResourceUtils.findView(view, getResId(PayOrder.this, "ch_dialog_coupon_list_item_name"));
                holder.timeView = (TextView) ResourceUtils.findView(view, getResId(PayOrder.this, "ch_dialog_coupon_list_item_time"));
                holder.checkBox = (ImageView) ResourceUtils.findView(view, getResId(PayOrder.this, "ch_dialog_coupon_list_item_cbox"));
                view.setTag(holder);
            } else {
                holder = (CouponHolder) view.getTag();
            }
            CouponModel model = coupons.get(position);
            holder.valueView.setText(model.getValue());
            // Type 1 is a discount shown with "折". Every other type is a cash amount shown with
            // "元".
            holder.formView.setText(model.getType() == 1 ? "折" : "元");
            holder.nameView.setText(model.getName());

            // 0：未使用，1：已使用，其余为已过期
            if (model.getStatus() == 0) {
                // Only unused coupons show an expiry time. Used and expired ones get a status text
                // in the warning colour.
                holder.timeView.setText("有效期至：" + model.getExpireTime());
                holder.timeView.setTextColor(Color.parseColor("#a79ee6"));
            } else if (model.getStatus() == 1) {
                holder.timeView.setTextColor(Color.parseColor("#ff5f00"));
                holder.timeView.setText("已使用");
            } else {
                holder.timeView.setTextColor(Color.parseColor("#ff5f00"));
                holder.timeView.setText("已过期");
            }

            if (getSelectedIndex(PayOrder.this) == position) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the row width the same whether or not the row
                // is selected.
                holder.checkBox.setVisibility(View.INVISIBLE);
            }

            return view;
        }

        public class CouponHolder {
            public TextView valueView;
            public TextView formView;
            public TextView nameView;
            public TextView timeView;
            public ImageView checkBox;
        }
    }
}
