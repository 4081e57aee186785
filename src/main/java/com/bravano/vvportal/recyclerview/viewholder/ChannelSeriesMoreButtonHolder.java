/*
 * Lays a module's title bar over a nested vertical list of its items. The inner
 * SpecialColumnAdapter is created once per holder, so each bind refills that same adapter with the
 * new module instead of building a new list.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.display.BookViewHelper;
import com.bravano.vvportal.qr.BookEntry;
import com.bravano.vvportal.qr.BookMarginConfig;
import com.bravano.vvportal.recyclerview.adapter.channel.SpecialColumnAdapter;

import java.util.ArrayList;

/**
 * Channel types 19-21: the module's title bar (as in other channel rows) over its entries in a
 * SpecialColumnAdapter list, as images when style is set.
 */
public class ChannelSeriesMoreButtonHolder extends RecyclerView.ViewHolder {
    private final SpecialColumnAdapter adapter;

    /**
     * style is handed on to the adapter, and the adapter's third argument is fixed to false for
     * every row.
     */
    public ChannelSeriesMoreButtonHolder(View itemView, Activity activity, boolean isMore, boolean style) {
        super(itemView);
        adapter = new SpecialColumnAdapter(activity, style, false);
        RecyclerView listView = itemView.findViewById(R.id.channel_special_column_list);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        listView.setAdapter(adapter);
    }

    public void bind(int position, BookMarginConfig cfg) {
        BookViewHelper.setTitleBarVisibility(cfg.style, cfg.titleImageUrl, cfg.title, itemView.findViewById(R.id.channel_title_bar), false);
        // The items are copied into a new list typed as BookEntry before handover, so the adapter
        // never holds the module's own list.
        adapter.setItems(new ArrayList<BookEntry>(cfg.items), cfg);
    }
}
