package com.bravano.vvportal.recyclerview.adapter.channel;

import android.app.Activity;
import android.util.SparseIntArray;

/**
 * The channel list of the book-store page and of BookSetActivity. It passes no listeners and no
 * search values to its holders.
 */
public class ChannelPageAdapter extends ChannelAdapter {
    public ChannelPageAdapter(Activity activity, SparseIntArray itemTypes, int columnCount) {
        // Only the activity, item types and column count are passed; every other argument is null,
        // 0 or false.
        super(activity, null, null, null, null, itemTypes, columnCount, 0, null, null, false);
    }
}
