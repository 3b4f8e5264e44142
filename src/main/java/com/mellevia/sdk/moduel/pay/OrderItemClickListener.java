package com.mellevia.sdk.moduel.pay;

import android.view.View;
import android.widget.BaseAdapter;

import com.mellevia.sdk.utils.LogUtils2;

/**
 * Bound to one row position when it is created. A click selects that item for the adapter's owner,
 * redraws the list so the selection shows, and then notifies the selection listener if one is set.
 */
class OrderItemClickListener implements View.OnClickListener {
        public final PayRequests.OrderAdapter adapter;
        public final int position;

        public OrderItemClickListener(PayRequests.OrderAdapter adapter, int pos) {
            this.adapter = adapter;
            this.position = pos;
        }

        @Override
        public void onClick(View v) {
            LogUtils2.debug("..setOnClickListener." + position);
            PayRequests.setSelectedItem(adapter.owner, PayRequests.getItems(adapter.owner).get(position));
            ((BaseAdapter) PayRequests.getListAdapter(adapter.owner)).notifyDataSetChanged();
            if (PayRequests.getSelectionListener(adapter.owner) != null) {
                PayRequests.getSelectionListener(adapter.owner).onItemSelected(PayRequests.getSelectedItem(adapter.owner));
            }
        }
    }
