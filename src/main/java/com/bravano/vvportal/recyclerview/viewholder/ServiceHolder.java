/*
 * Shows a service's title and price and reports the bound item on click. The constructor sets one
 * listener that reads the item field stored by the latest bind, so a recycled row reports its
 * current service.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.qr.ServiceItem;

/**
 * A service row: its name and price.
 */
public class ServiceHolder extends RecyclerView.ViewHolder {

    /**
     * The handler the owner supplies. It receives the item but not its position.
     */
    public interface Listener {
        void onServiceClick(ServiceItem item);
    }

    private final TextView titleView;
    private final TextView priceView;
    private ServiceItem item;

    public ServiceHolder(View itemView, Listener listener) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_service_title);
        priceView = itemView.findViewById(R.id.tv_service_price);
        itemView.setOnClickListener(v -> {
            // A click before the first bind passes null.
            if (listener != null) listener.onServiceClick(item);
        });
    }

    public void bind(ServiceItem item) {
        this.item = item;
        titleView.setText(item.title);
        priceView.setText(item.price);
    }
}
