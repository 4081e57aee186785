/*
 * Shows purchasable services as rows: either a single placeholder row when both the purchased and
 * unpurchased lists are empty, or a switch row at position 0 followed by the entries of one list.
 * selectedIndex decides which list is listed and is also handed to the switch row. setData
 * replaces both lists and refreshes the whole view. View type 0 is the placeholder row
 * (NoPurchaseHolder), 2 is the switch row and 1 is a service row.
 */
package com.bravano.vvportal.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.qr.ServiceItem;
import com.bravano.vvportal.recyclerview.viewholder.NoPurchaseHolder;
import com.bravano.vvportal.recyclerview.viewholder.ServiceHolder;
import com.bravano.vvportal.recyclerview.viewholder.ServiceSwitchHolder;

import java.util.ArrayList;

public class PurchaseServiceAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private final NoPurchaseHolder.NoPurchaseListener noPurchaseListener;
    private ServiceSwitchHolder.Listener switchListener;
    private ServiceHolder.Listener serviceListener;
    private ArrayList<ServiceItem> purchasedItems;
    private ArrayList<ServiceItem> unpurchasedItems;

    /**
     * -1 lists purchasedItems; any other value lists unpurchasedItems.
     */
    private int selectedIndex;
    /**
     * True when the last setData call received at least one non-empty list; starts true before any
     * data arrives. The placeholder row receives it on bind.
     */
    private boolean hasData;

    public PurchaseServiceAdapter(Context context, NoPurchaseHolder.NoPurchaseListener noPurchaseListener, ServiceSwitchHolder.Listener switchListener, ServiceHolder.Listener serviceListener) {
        inflater = LayoutInflater.from(context);
        this.noPurchaseListener = noPurchaseListener;
        this.switchListener = switchListener;
        this.serviceListener = serviceListener;
        purchasedItems = new ArrayList<>();
        unpurchasedItems = new ArrayList<>();

        selectedIndex = -1;
        hasData = true;
    }

    /**
     * data must contain at least two lists, purchased at index 0 and unpurchased at index 1, or
     * get throws IndexOutOfBoundsException. The entries are copied into this adapter's own lists,
     * so clearing them first keeps earlier data from piling up.
     */
    public void setData(ArrayList<ArrayList<ServiceItem>> data, int selectedIndex) {
        hasData = false;
        this.selectedIndex = selectedIndex;
        purchasedItems.clear();
        unpurchasedItems.clear();
        ArrayList<ServiceItem> purchased = data.get(0);
        ArrayList<ServiceItem> unpurchased = data.get(1);
        if (!purchased.isEmpty()) {
            purchasedItems.addAll(purchased);
            hasData = true;
        }

        if (!unpurchased.isEmpty()) {
            unpurchasedItems.addAll(unpurchased);
            hasData = true;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        boolean isEmpty = purchasedItems.isEmpty() && unpurchasedItems.isEmpty();
        // Example: 3 purchased, 5 unpurchased, selectedIndex -1 gives 3 + 1 = 4 rows. If the
        // chosen list is empty but the other is not, only the switch row (count 1) is shown.
        return isEmpty ? 1 : (selectedIndex == -1 ? purchasedItems : unpurchasedItems).size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        boolean isEmpty = purchasedItems.isEmpty() && unpurchasedItems.isEmpty();
        if (isEmpty)
            return 0;

        // Position 0 is always the switch row once any data exists.
        return position == 0 ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ServiceHolder) {
            ArrayList<ServiceItem> list = selectedIndex == -1 ? purchasedItems : unpurchasedItems;
            // Subtracting one skips the switch row, so position 1 binds the first entry of the
            // chosen list.
            ServiceItem item = list.get(position - 1);
            ((ServiceHolder) holder).bind(item);
        } else if (holder instanceof ServiceSwitchHolder) {
            ((ServiceSwitchHolder) holder).bind(selectedIndex);
        } else if (holder instanceof NoPurchaseHolder) {
            ((NoPurchaseHolder) holder).bind(2, hasData);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.holder_no_purchase, parent, false);
            return new NoPurchaseHolder(view, noPurchaseListener);
        }
        if (viewType == 2) {
            View view = inflater.inflate(R.layout.holder_service_switch_btn, parent, false);
            // The holder gets the selectedIndex current at creation; onBindViewHolder passes the
            // latest value again.
            return new ServiceSwitchHolder(view, selectedIndex, switchListener);
        } else {
            View view = inflater.inflate(R.layout.holder_service, parent, false);
            return new ServiceHolder(view, serviceListener);
        }
    }
}
