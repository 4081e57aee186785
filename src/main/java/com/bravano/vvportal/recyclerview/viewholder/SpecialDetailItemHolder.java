/*
 * Shows one media track of a special as a text row holding the track's title.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.multimedia.model.MediaTrack;
import com.bravano.vvportal.qr.BookEntry;

/**
 * One track of a special's contents: its title.
 */
public class SpecialDetailItemHolder extends RecyclerView.ViewHolder {
    private final TextView titleView;

    public SpecialDetailItemHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_special_detail_title);
    }

    /**
     * Only the track is read, so the owner entry does not change the row.
     */
    public void bind(BookEntry ownerInfo, MediaTrack mediaTrack) {
        titleView.setText(mediaTrack.title);
    }
}
