/*
 * Outline image-list row of series. It hands only its view to ChannelBaseHolder, which supplies
 * its binding and its attach, detach and release hooks.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.app.Activity;
import android.view.View;

import com.bravano.vvportal.callback.ChannelSource;
import com.bravano.vvportal.listener.CategoryListener;
import com.bravano.vvportal.shelf.ShelfDataSource;

/**
 * Channel type 6: image list of series, outline.
 */
public class ImgListSeriesHolder extends ChannelBaseHolder {
    public ImgListSeriesHolder(View itemView, Activity activity, ShelfDataSource imageSizer, ChannelSource style, CategoryListener pageInfo) {
        super(itemView);
    }
}
