package com.bravano.vvportal.recyclerview.viewholder;

import android.view.View;

/**
 * A channel row of books; bound like every channel row.
 */
public class ChannelBookHolder extends ChannelBaseHolder {
    public ChannelBookHolder(View itemView) {
        // Adds nothing to ChannelBaseHolder; binding and hooks are inherited.
        super(itemView);
    }
}
