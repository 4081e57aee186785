/*
 * Shows a book-set cover module's title bar and item titles without extending ChannelBaseHolder,
 * by calling its static showModule on each bind.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.listener.CategoryListener;
import com.bravano.vvportal.qr.BookMarginConfig;
import com.bravano.vvportal.shelf.ShelfDataSource;

/**
 * Book-set covers (level 0); shows the module's titles.
 */
public class BookPackageCoverHolder extends RecyclerView.ViewHolder {
    public interface Listener {
    }

    private final TextView titlesView;

    public BookPackageCoverHolder(View itemView, CategoryListener pageInfo, ShelfDataSource imageSizer, Listener listener) {
        super(itemView);
        titlesView = itemView.findViewById(R.id.channel_item_titles);
    }

    public void bind(BookMarginConfig cfg) {
        // Reusing the static helper keeps the title-bar rule (style 2 with a title or image) and
        // the one-title-per-line text the same as in ChannelBaseHolder rows.
        ChannelBaseHolder.showModule(itemView, titlesView, cfg);
    }
}
