/*
 * A holder for the plain small book grid row that gives only its item view to the
 * ChannelBaseHolder constructor.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.app.Activity;
import android.view.View;

import com.bravano.vvportal.callback.ChannelSource;
import com.bravano.vvportal.listener.CategoryListener;
import com.bravano.vvportal.listener.ChannelCallback;
import com.bravano.vvportal.listener.ProgressListener;
import com.bravano.vvportal.shelf.ShelfDataSource;

/**
 * Channel type 3: small book grid, plain.
 */
public class NormalSmallPlainHolder extends ChannelBaseHolder {
    /**
     * None of the other eight arguments is stored or read here, whether activity, sizer, style,
     * page info, the two listeners, column count or search flag.
     */
    public NormalSmallPlainHolder(View itemView, Activity activity, ShelfDataSource imageSizer, ChannelSource style, CategoryListener pageInfo, ChannelCallback display, ProgressListener pageCallbackHost, int columnCount, boolean isSearchAllowed) {
        super(itemView);
    }
}
