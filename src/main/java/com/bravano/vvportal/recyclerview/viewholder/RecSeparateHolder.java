/*
 * The single-column holder for type 14. It is a RecHolder whose constructor keeps only the item
 * view; the sizer, page info and column count are not stored.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.view.View;

import com.bravano.vvportal.listener.CategoryListener;
import com.bravano.vvportal.shelf.ShelfDataSource;

/**
 * Channel type 14, single column (1401).
 */
public class RecSeparateHolder extends RecHolder {
    public RecSeparateHolder(View itemView, ShelfDataSource imageSizer, CategoryListener pageInfo, int columnCount) {
        super(itemView);
    }
}
