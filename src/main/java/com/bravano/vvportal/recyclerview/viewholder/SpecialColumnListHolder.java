/*
 * Shows a special column entry as one line of text: the title that BookViewHelper gives for the
 * entry.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.display.BookViewHelper;
import com.bravano.vvportal.qr.BookEntry;
import com.bravano.vvportal.qr.BookMarginConfig;

/**
 * A special column entry shown as a text row.
 */
public class SpecialColumnListHolder extends RecyclerView.ViewHolder {
    private final TextView titleView;

    public SpecialColumnListHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_special_list_title);
    }

    /**
     * Only the book entry is read; the position and channel config do not change the row.
     */
    public void bind(int position, BookMarginConfig channelItem, BookEntry bookEntry) {
        titleView.setText(BookViewHelper.getBookTitle(bookEntry));
    }
}
