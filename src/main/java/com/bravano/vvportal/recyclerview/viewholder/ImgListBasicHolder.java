/*
 * Plain image-list row of series. Only its view goes to ChannelBaseHolder, so binding and the
 * attach, detach and release hooks behave as in that base.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.app.Activity;
import android.view.View;

import com.bravano.vvportal.callback.ChannelSource;
import com.bravano.vvportal.listener.CategoryListener;
import com.bravano.vvportal.shelf.ShelfDataSource;

/**
 * Channel type 7: image list of series, plain.
 */
public class ImgListBasicHolder extends ChannelBaseHolder {
    public ImgListBasicHolder(View itemView, Activity activity, ShelfDataSource imageSizer, ChannelSource style, CategoryListener pageInfo) {
        super(itemView);
    }
}
