/*
 * Journal row for channel modules. Of the column count, activity, host and other constructor
 * arguments, only the view reaches ChannelBaseHolder, so binding and hooks follow that base.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.app.Activity;
import android.view.View;

import com.bravano.vvportal.callback.ChannelSource;
import com.bravano.vvportal.listener.ActionListener;
import com.bravano.vvportal.listener.CategoryListener;
import com.bravano.vvportal.shelf.ShelfDataSource;

/**
 * Channel type 15: journal row.
 */
public class JournalHolder extends ChannelBaseHolder {
    public JournalHolder(View itemView, int columnCount, Activity activity, ActionListener host, ChannelSource style, CategoryListener pageInfo, ShelfDataSource imageSizer) {
        super(itemView);
    }
}
