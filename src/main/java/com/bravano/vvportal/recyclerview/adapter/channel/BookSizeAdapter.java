/*
 * Base for adapters that need the book cover size: width and height in pixels are read once from
 * dimension resources at construction. VVPApplication.instance must already be set when a subclass
 * is created.
 */
package com.bravano.vvportal.recyclerview.adapter.channel;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.VVPApplication;

public abstract class BookSizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final int bookWidth;
    protected final int bookHeight;

    public BookSizeAdapter() {
        Resources res = VVPApplication.instance.getResources();
        bookWidth = res.getDimensionPixelSize(R.dimen.series_detail_book_width);
        bookHeight = res.getDimensionPixelSize(R.dimen.series_detail_book_height);
    }
}
