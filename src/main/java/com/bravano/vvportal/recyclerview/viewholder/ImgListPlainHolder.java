/*
 * Plain image-list row. Its constructor gives ChannelBaseHolder only the view, so the shown titles
 * and hooks come unchanged from that base.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.app.Activity;
import android.view.View;

import com.bravano.vvportal.callback.ChannelSource;
import com.bravano.vvportal.listener.CategoryListener;
import com.bravano.vvportal.shelf.ShelfDataSource;

/**
 * Channel type 9: image list, plain.
 */
public class ImgListPlainHolder extends ChannelBaseHolder {
    public ImgListPlainHolder(View itemView, Activity activity, ShelfDataSource imageSizer, ChannelSource style, CategoryListener pageInfo) {
        super(itemView);
    }
}
