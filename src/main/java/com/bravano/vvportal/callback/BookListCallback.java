package com.bravano.vvportal.callback;

/**
 * Calls a book-store list page takes from the views it holds (journal pager, channel rows).
 */
public interface BookListCallback {
    void onPageSelected(int position, boolean isLast);

    void saveScrollPosition(int pos, int dataId);
}
