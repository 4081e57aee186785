/*
 * Channel row for large-cover modules. It passes only its view to ChannelBaseHolder, so binding
 * and the attach, detach and release hooks work as in that base.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.app.Activity;
import android.view.View;

import com.bravano.vvportal.callback.ChannelSource;
import com.bravano.vvportal.listener.CategoryListener;
import com.bravano.vvportal.shelf.ShelfDataSource;

/**
 * Channel type 5: large cover row.
 */
public class BigCoverHolder extends ChannelBaseHolder {
    public BigCoverHolder(View itemView, Activity activity, ChannelSource style, CategoryListener pageInfo, ShelfDataSource imageSizer) {
        super(itemView);
    }
}
