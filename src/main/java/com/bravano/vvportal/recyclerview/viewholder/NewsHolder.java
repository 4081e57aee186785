/*
 * A news row holder that keeps only the titles view. On bind it hands the item view, that view and
 * the module config to ChannelBaseHolder.showModule.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.listener.ActionListener;
import com.bravano.vvportal.qr.BookMarginConfig;
import com.bravano.vvportal.shelf.ShelfDataSource;

/**
 * Channel type 13: news; shows the module's titles.
 */
public class NewsHolder extends RecyclerView.ViewHolder {
    private final TextView titlesView;

    /**
     * The sizer and host are received but not kept.
     */
    public NewsHolder(View itemView, ShelfDataSource imageSizer, ActionListener host) {
        super(itemView);
        titlesView = itemView.findViewById(R.id.channel_item_titles);
    }

    public void bind(int position, BookMarginConfig cfg) {
        ChannelBaseHolder.showModule(itemView, titlesView, cfg);
    }
}
