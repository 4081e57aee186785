/*
 * Shows a special column entry as a cover image and a title. bind loads the cover through
 * BookCoverUtils from the entry's derived URL and type, and sets the title that BookViewHelper
 * gives.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.android.volley.toolbox.NetworkImageView;
import com.bravano.vvportal.display.BookViewHelper;
import com.bravano.vvportal.image.BookCoverUtils;
import com.bravano.vvportal.qr.BookEntry;
import com.bravano.vvportal.qr.BookMarginConfig;

/**
 * A special column entry shown as an image with its title.
 */
public class SpecialColumnImgHolder extends RecyclerView.ViewHolder {
    private final NetworkImageView coverView;
    private final TextView titleView;

    public SpecialColumnImgHolder(View itemView) {
        super(itemView);
        coverView = itemView.findViewById(R.id.niv_special_img_cover);
        titleView = itemView.findViewById(R.id.tv_special_img_title);
    }

    /**
     * Only the book entry is read; the position and channel config do not change the cell, and no
     * image size is set here.
     */
    public void bind(int position, BookMarginConfig channelItem, BookEntry bookEntry) {
        BookCoverUtils.loadCover(coverView, BookCoverUtils.getCoverUrl(bookEntry), bookEntry.type);
        titleView.setText(BookViewHelper.getBookTitle(bookEntry));
    }
}
