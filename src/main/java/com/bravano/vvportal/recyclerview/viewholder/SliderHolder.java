/*
 * A slider row holder that finds the titles view once. On each bind it passes the item view, that
 * view and the config to ChannelBaseHolder.showModule.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.listener.ChannelListener;
import com.bravano.vvportal.listener.ProgressListener;
import com.bravano.vvportal.qr.BookMarginConfig;
import com.bravano.vvportal.shelf.ShelfDataSource;

/**
 * Channel type 4: slider; shows the module's titles.
 */
public class SliderHolder extends RecyclerView.ViewHolder {
    private final TextView titlesView;

    /**
     * The sizer, the page callback and its host are taken but not kept.
     */
    public SliderHolder(View itemView, ShelfDataSource imageSizer, ChannelListener pageCallback, ProgressListener pageCallbackHost) {
        super(itemView);
        titlesView = itemView.findViewById(R.id.channel_item_titles);
    }

    public void bind(BookMarginConfig cfg) {
        ChannelBaseHolder.showModule(itemView, titlesView, cfg);
    }
}
