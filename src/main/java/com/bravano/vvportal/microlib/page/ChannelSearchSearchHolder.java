/*
 * View holder for a search module row that finds its titles view once and, on each bind, passes
 * that view and the page config to ChannelBaseHolder.showModule.
 */
package com.bravano.vvportal.microlib.page;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.qr.BookMarginConfig;
import com.bravano.vvportal.recyclerview.viewholder.ChannelBaseHolder;

/**
 * Channel type 9902: search module; shows the module's titles.
 */
public class ChannelSearchSearchHolder extends RecyclerView.ViewHolder {
    private final TextView titlesView;

    public ChannelSearchSearchHolder(View itemView) {
        super(itemView);
        // Looked up once here, so a rebind does no view search.
        titlesView = itemView.findViewById(R.id.channel_item_titles);
    }

    public void bind(BookMarginConfig cfg, int searchPosition) {
        ChannelBaseHolder.showModule(itemView, titlesView, cfg);
    }
}
