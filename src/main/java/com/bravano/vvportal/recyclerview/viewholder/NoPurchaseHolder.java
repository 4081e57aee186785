package com.bravano.vvportal.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

/**
 * The single row of an empty list (type 0 purchases, 1 messages, 2 services): "loading" while the
 * list may still have data, otherwise that list's empty text. A click asks for the list again.
 */
public class NoPurchaseHolder extends RecyclerView.ViewHolder {

    public interface NoPurchaseListener {
        void onNoPurchaseClick(int type);
    }

    /**
     * Indexed by list type (0, 1, 2); a type outside this range makes bind throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] EMPTY_TEXTS = {R.string.no_purchase_empty, R.string.no_message_empty,
            R.string.no_service_empty};

    private final TextView textView;
    private int type;

    public NoPurchaseHolder(View itemView, NoPurchaseListener listener) {
        super(itemView);
        textView = itemView.findViewById(R.id.tv_no_purchase);
        itemView.setOnClickListener(v -> {
            // Reports the type from the latest bind, which is 0 before any bind.
            if (listener != null) listener.onNoPurchaseClick(type);
        });
    }

    public void bind(int type, boolean hasData) {
        this.type = type;
        // When hasData is true the loading text is shown, whatever the type.
        textView.setText(hasData ? R.string.no_purchase_loading : EMPTY_TEXTS[type]);
    }
}
