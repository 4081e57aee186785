/*
 * Base holder for the type 14 rows. It finds the titles view once, and on each bind leaves the
 * module's display to ChannelBaseHolder.showModule; the position plays no part.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.qr.BookMarginConfig;

/**
 * Channel type 14 rows (1401, 1402); shows the module's titles.
 */
public class RecHolder extends RecyclerView.ViewHolder {
    private final TextView titlesView;

    public RecHolder(View itemView) {
        super(itemView);
        titlesView = itemView.findViewById(R.id.channel_item_titles);
    }

    public void bind(int position, BookMarginConfig cfg) {
        ChannelBaseHolder.showModule(itemView, titlesView, cfg);
    }
}
