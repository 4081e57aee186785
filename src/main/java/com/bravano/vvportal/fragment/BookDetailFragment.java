/*
 * Book detail page created with a book id, a type, firstC, fbTk and an item id as arguments, and
 * given four listeners by its caller once it exists. detailArguments builds the argument set that
 * SpecialDetailFragment also starts from, so both pages share these keys.
 */
package com.bravano.vvportal.fragment;

import android.os.Bundle;

import com.bravano.vvportal.BaseFragment;
import com.bravano.vvportal.listener.BookListener;
import com.bravano.vvportal.listener.ItemListener;
import com.bravano.vvportal.listener.ProgressListener;
import com.bravano.vvportal.listener.SeriesListener;

public class BookDetailFragment extends BaseFragment {

    public BookListener bookListener;
    public SeriesListener seriesListener;
    public ProgressListener progressListener;
    public ItemListener itemListener;

    public static BookDetailFragment newInstance(int bookId, int type, String firstC, String fbTk, long itemId) {
        BookDetailFragment fragment = new BookDetailFragment();
        fragment.setArguments(detailArguments(bookId, type, firstC, fbTk, itemId));
        return fragment;
    }

    /**
     * The arguments every detail page (book, course, special) is opened with.
     */
    public static Bundle detailArguments(int bookId, int type, String firstC, String fbTk, long itemId) {
        // SpecialDetailFragment adds its own keys to this same bundle, so renaming or adding a key
        // here changes its arguments as well.
        Bundle bundle = new Bundle();
        bundle.putInt("bookId", bookId);
        bundle.putInt("type", type);
        bundle.putString("firstC", firstC);
        bundle.putString("fbTk", fbTk);
        bundle.putLong("itemId", itemId);
        return bundle;
    }

    /**
     * The listeners are plain fields and not arguments, so they are not restored when the system
     * recreates the fragment.
     */
    public void setListeners(BookListener bookListener, SeriesListener seriesListener, ProgressListener progressListener, ItemListener itemListener) {
        this.bookListener = bookListener;
        this.seriesListener = seriesListener;
        this.progressListener = progressListener;
        this.itemListener = itemListener;
    }
}
