/*
 * Binds one course entry to a row by loading its cover and setting its title. The row's two views
 * are looked up once when the holder is built and then reused on each bind.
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

/**
 * A course row: cover and title.
 */
public class BannerCourseItemHolder extends RecyclerView.ViewHolder {
    private final NetworkImageView coverView;
    private final TextView titleView;

    public BannerCourseItemHolder(View itemView) {
        super(itemView);
        coverView = itemView.findViewById(R.id.niv_course_cover);
        titleView = itemView.findViewById(R.id.tv_course_title);
    }

    public void bind(BookEntry bookEntry) {
        // BookCoverUtils derives the cover URL from the entry, and the entry's type is passed
        // along with it. The holder keeps no reference to the entry after binding.
        BookCoverUtils.loadCover(coverView, BookCoverUtils.getCoverUrl(bookEntry), bookEntry.type);
        titleView.setText(BookViewHelper.getBookTitle(bookEntry));
    }
}
