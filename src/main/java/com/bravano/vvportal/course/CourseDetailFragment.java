package com.bravano.vvportal.course;

import android.os.Bundle;

import com.bravano.vvportal.BaseFragment;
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
        Bundle bundle = new Bundle();
        bundle.putInt("bookId", bookId);
        bundle.putInt("type", type);
        bundle.putString("firstC", firstC);
        bundle.putString("fbTk", fbTk);
        bundle.putLong("itemId", itemId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListeners(BookListener bookListener, SeriesListener seriesListener, ProgressListener progressListener, ItemListener itemListener) {
        this.bookListener = bookListener;
        this.seriesListener = seriesListener;
        this.progressListener = progressListener;
        this.itemListener = itemListener;
    }
}
