/*
 * Shows one purchase and forwards clicks on it. The constructor fixes the cover size and whether
 * price and status appear. bind fills the row from the record and remembers the record and its
 * position, and the click listener reads those remembered values. The listener comes from
 * setListener after construction and is read at click time, so it can be set or replaced at any
 * point; until then clicks do nothing.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.android.volley.toolbox.NetworkImageView;
import com.bravano.vvportal.image.BookCoverUtils;
import com.bravano.vvportal.qr.PurchaseRecord;

/**
 * A purchase row: cover, title, price and the purchase status (1 pending, 2 failed, 3 completed).
 */
public class PurchaseHolder extends RecyclerView.ViewHolder {

    public interface PurchaseListener {
        void onPurchaseClick(PurchaseRecord record, int position);
    }

    /**
     * Fixed per holder at construction, so every record bound to this holder gets the same price
     * and status visibility.
     */
    private final boolean showPrice;
    private final boolean showStatus;
    private final NetworkImageView cover;
    private final TextView titleView;
    private final TextView priceView;
    private final TextView statusView;
    private PurchaseListener listener;
    private PurchaseRecord record;
    private int position;

    public PurchaseHolder(View itemView, int bookWidth, int bookHeight, boolean showPrice, boolean showStatus) {
        super(itemView);
        this.showPrice = showPrice;
        this.showStatus = showStatus;
        cover = itemView.findViewById(R.id.iv_purchase_cover);
        titleView = itemView.findViewById(R.id.tv_purchase_title);
        priceView = itemView.findViewById(R.id.tv_purchase_price);
        statusView = itemView.findViewById(R.id.tv_purchase_status);
        ViewGroup.LayoutParams lp = cover.getLayoutParams();
        lp.width = bookWidth;
        lp.height = bookHeight;
        itemView.setOnClickListener(v -> {
            if (listener != null) listener.onPurchaseClick(record, position);
        });
    }

    public void setListener(PurchaseListener listener) {
        this.listener = listener;
    }

    public void bind(PurchaseRecord record, int position) {
        this.record = record;
        this.position = position;
        titleView.setText(record.title);
        // Cover URL and type both come from the record's subscription, so bind needs
        // record.subscription to be non-null; the price line below needs it too.
        BookCoverUtils.loadCover(cover, BookCoverUtils.getCoverUrl(record.subscription), record.subscription.type);
        priceView.setVisibility(showPrice ? View.VISIBLE : View.GONE);
        priceView.setText(record.subscription.priceText);
        statusView.setVisibility(showStatus ? View.VISIBLE : View.GONE);
        statusView.setText(getStatusText(record.status));
    }

    private String getStatusText(int status) {
        switch (status) {
            case 1:
                return itemView.getResources().getString(R.string.purchase_status_pending);
            case 2:
                return itemView.getResources().getString(R.string.purchase_status_failed);
            case 3:
                return itemView.getResources().getString(R.string.purchase_status_completed);
            // Any other status, for example 0 or 4, leaves the status text empty.
            default:
                return "";
        }
    }
}
