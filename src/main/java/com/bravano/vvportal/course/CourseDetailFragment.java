/*
 * Course detail page. Its arguments come from BookDetailFragment.detailArguments, so it reads the
 * same argument layout as the book detail page. Its four listeners are public fields, and
 * setListeners sets them all at once.
 */
package com.bravano.vvportal.course;

import com.bravano.vvportal.BaseFragment;
import com.bravano.vvportal.fragment.BookDetailFragment;
import com.bravano.vvportal.listener.BookListener;
import com.bravano.vvportal.listener.ItemListener;
import com.bravano.vvportal.listener.ProgressListener;
import com.bravano.vvportal.listener.SeriesListener;

public class CourseDetailFragment extends BaseFragment {

    public BookListener bookListener;
    public SeriesListener seriesListener;
    public ProgressListener progressListener;
    public ItemListener itemListener;

    public static CourseDetailFragment newInstance(int bookId, int type, String firstC, String fbTk, long itemId) {
        CourseDetailFragment fragment = new CourseDetailFragment();
        // Passing null to a listener clears it; all four are replaced on every call.
        fragment.setArguments(BookDetailFragment.detailArguments(bookId, type, firstC, fbTk, itemId));
        return fragment;
    }

    public void setListeners(BookListener bookListener, SeriesListener seriesListener, ProgressListener progressListener, ItemListener itemListener) {
        this.bookListener = bookListener;
        this.seriesListener = seriesListener;
        this.progressListener = progressListener;
        this.itemListener = itemListener;
    }
}
