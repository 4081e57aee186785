/*
 * Shows one course in the grid. The constructor finds the cover and title views. bind loads the
 * cover through BookCoverUtils from the URL that class derives for the course, passing the course
 * type, then sets the title that BookViewHelper gives.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.android.volley.toolbox.NetworkImageView;
import com.bravano.vvportal.display.BookViewHelper;
import com.bravano.vvportal.image.BookCoverUtils;
import com.bravano.vvportal.listener.CategoryListener;
import com.bravano.vvportal.qr.BookEntry;
import com.bravano.vvportal.shelf.ShelfDataSource;

/**
 * A grid cell of the course grid: small cover and title.
 */
public class SmallImageHolder extends RecyclerView.ViewHolder {
    private final NetworkImageView coverView;
    private final TextView titleView;

    /**
     * Of the eight arguments only the item view is kept, and the cover is not resized here.
     */
    public SmallImageHolder(View itemView, Activity activity, boolean isTablet, boolean showLabel, int viewMode,
                            ShelfDataSource dataSource, CategoryListener imageLoader, int size) {
        super(itemView);
        coverView = itemView.findViewById(R.id.niv_small_img_cover);
        titleView = itemView.findViewById(R.id.tv_small_img_title);
    }

    /**
     * Only the course is read; the position, the all-loaded flag and extra do not change what is
     * shown.
     */
    public void bind(int position, BookEntry course, boolean allLoaded, Object extra) {
        BookCoverUtils.loadCover(coverView, BookCoverUtils.getCoverUrl(course), course.type);
        titleView.setText(BookViewHelper.getBookTitle(course));
    }
}
