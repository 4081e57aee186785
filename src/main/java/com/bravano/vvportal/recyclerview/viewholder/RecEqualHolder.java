/*
 * The multi-column holder for type 14. It is a RecHolder whose constructor keeps only the item
 * view; the sizer, page info and column count are not stored.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.view.View;

import com.bravano.vvportal.listener.CategoryListener;
import com.bravano.vvportal.shelf.ShelfDataSource;

/**
 * Channel type 14, several columns (1402).
 */
public class RecEqualHolder extends RecHolder {
    public RecEqualHolder(View itemView, ShelfDataSource imageSizer, CategoryListener pageInfo, int columnCount) {
        super(itemView);
    }
}
