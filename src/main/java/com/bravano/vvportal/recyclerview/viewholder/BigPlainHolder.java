/*
 * Plain variant of the large book row. It hands just its view to ChannelBaseHolder and inherits
 * that class's binding of title bar and item titles, along with its attach, detach and release
 * hooks.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.app.Activity;
import android.view.View;

import com.bravano.vvportal.callback.ChannelSource;
import com.bravano.vvportal.listener.CategoryListener;
import com.bravano.vvportal.shelf.ShelfDataSource;

/**
 * Channel type 1: large book row, plain.
 */
public class BigPlainHolder extends ChannelBaseHolder {
    public BigPlainHolder(View itemView, Activity activity, ShelfDataSource imageSizer, ChannelSource style, CategoryListener pageInfo, int columnCount, boolean isSearchAllowed) {
        super(itemView);
    }
}
