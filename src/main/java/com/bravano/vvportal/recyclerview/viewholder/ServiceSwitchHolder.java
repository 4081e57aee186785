/*
 * Draws and reports the two-way switch above the service list. Each tab's listener sends a fixed
 * index, -1 or 0, and the owner calls bind with the chosen index to redraw. The constructor binds
 * once, so the row shows the choice before any click.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

/**
 * The switch above the service list: purchased (index -1) or unpurchased (index 0); the chosen
 * one is marked selected.
 */
public class ServiceSwitchHolder extends RecyclerView.ViewHolder {

    public interface Listener {
        void onServiceSwitch(int selectedIndex);
    }

    private final TextView purchasedView;
    private final TextView unpurchasedView;

    public ServiceSwitchHolder(View itemView, int selectedIndex, Listener listener) {
        super(itemView);
        purchasedView = itemView.findViewById(R.id.tv_service_purchased);
        unpurchasedView = itemView.findViewById(R.id.tv_service_unpurchased);
        purchasedView.setOnClickListener(v -> {
            if (listener != null) listener.onServiceSwitch(-1);
        });
        unpurchasedView.setOnClickListener(v -> {
            if (listener != null) listener.onServiceSwitch(0);
        });
        bind(selectedIndex);
    }

    public void bind(int selectedIndex) {
        purchasedView.setSelected(selectedIndex == -1);
        // Any index other than -1 selects unpurchased, so 0 and a value such as 3 look the same.
        unpurchasedView.setSelected(selectedIndex != -1);
        int on = itemView.getResources().getColor(R.color.shelf_switch_on);
        int off = itemView.getResources().getColor(R.color.shelf_switch_off);
        // With index -1 the purchased tab gets the on color and the unpurchased tab the off color;
        // with 0 the colors are reversed.
        purchasedView.setTextColor(selectedIndex == -1 ? on : off);
        unpurchasedView.setTextColor(selectedIndex != -1 ? on : off);
    }
}
