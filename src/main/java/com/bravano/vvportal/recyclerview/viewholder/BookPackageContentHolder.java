/*
 * Channel row for book-set contents. Its constructor gives ChannelBaseHolder only the view, so the
 * row binds the module's title bar and item titles as that base does.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.app.Activity;
import android.view.View;

import com.bravano.vvportal.callback.ChannelSource;
import com.bravano.vvportal.listener.CategoryListener;
import com.bravano.vvportal.shelf.ShelfDataSource;

/**
 * Book-set contents (below level 0).
 */
public class BookPackageContentHolder extends ChannelBaseHolder {
    public BookPackageContentHolder(View itemView, Activity activity, ChannelSource style, CategoryListener pageInfo, ShelfDataSource imageSizer) {
        super(itemView);
    }
}
