/*
 * Channel row for large book modules. Only the view reaches ChannelBaseHolder, so the row shows
 * the module's title bar and titles, and handles its hooks, as that base does.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.app.Activity;
import android.view.View;

import com.bravano.vvportal.callback.ChannelSource;
import com.bravano.vvportal.listener.CategoryListener;
import com.bravano.vvportal.shelf.ShelfDataSource;

/**
 * Channel type 12: large book row.
 */
public class BigHolder extends ChannelBaseHolder {
    public BigHolder(View itemView, Activity activity, ShelfDataSource imageSizer, ChannelSource style, CategoryListener pageInfo, int columnCount, boolean isSearchAllowed) {
        super(itemView);
    }
}
