/*
 * Shows one book as a cell. The constructor fixes the cover's layout size once. bind loads the
 * cover through BookCoverUtils from the URL that class derives for the entry, then sets the title
 * that BookViewHelper gives.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.android.volley.toolbox.NetworkImageView;
import com.bravano.vvportal.display.BookViewHelper;
import com.bravano.vvportal.image.BookCoverUtils;
import com.bravano.vvportal.listener.SeriesListener;
import com.bravano.vvportal.qr.BookEntry;

/**
 * A book cell: cover at the given cell size and title.
 */
public class MoreBookHolder extends RecyclerView.ViewHolder {
    private final NetworkImageView coverView;
    private final TextView titleView;
    private SeriesListener listener;

    public MoreBookHolder(View itemView, int itemWidth, int itemHeight) {
        super(itemView);
        coverView = itemView.findViewById(R.id.niv_more_book_cover);
        titleView = itemView.findViewById(R.id.tv_more_book_title);
        // The cover's own params object is changed in place, so every later bind reuses this fixed
        // cell size.
        ViewGroup.LayoutParams lp = coverView.getLayoutParams();
        lp.width = itemWidth;
        lp.height = itemHeight;
    }

    public void setListener(SeriesListener listener) {
        this.listener = listener;
    }

    /**
     * The entry's type goes to loadCover along with its URL. The position plays no part in what is
     * shown.
     */
    public void bind(int position, BookEntry bookEntry) {
        BookCoverUtils.loadCover(coverView, BookCoverUtils.getCoverUrl(bookEntry), bookEntry.type);
        titleView.setText(BookViewHelper.getBookTitle(bookEntry));
    }
}
