package com.bravano.vvportal.recyclerview.viewholder;

import android.view.View;

/**
 * A channel row of series; bound like every channel row.
 */
public class ChannelSeriesHolder extends ChannelBaseHolder {
    public ChannelSeriesHolder(View itemView) {
        // Adds nothing to ChannelBaseHolder; binding and hooks are inherited.
        super(itemView);
    }
}
