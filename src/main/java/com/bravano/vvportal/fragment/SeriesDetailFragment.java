/*
 * Series detail page whose arguments hold a series id and name, hotFlag, firstC, fbTk and an item
 * id; series, book and item listeners are set afterwards.
 */
package com.bravano.vvportal.fragment;

import android.os.Bundle;

import com.bravano.vvportal.BaseFragment;
import com.bravano.vvportal.listener.BookListener;
import com.bravano.vvportal.listener.ItemListener;
import com.bravano.vvportal.listener.SeriesListener;

public class SeriesDetailFragment extends BaseFragment {

    public SeriesListener seriesListener;
    public BookListener bookListener;
    public ItemListener itemListener;

    /**
     * Builds its own bundle instead of going through BookDetailFragment.detailArguments, so its
     * keys are independent of the book detail pages' keys.
     */
    public static SeriesDetailFragment newInstance(int seriesId, String seriesName, int hotFlag, String firstC, String fbTk, long itemId) {
        SeriesDetailFragment fragment = new SeriesDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("seriesId", seriesId);
        bundle.putString("seriesName", seriesName);
        bundle.putInt("hotFlag", hotFlag);
        bundle.putString("firstC", firstC);
        bundle.putString("fbTk", fbTk);
        bundle.putLong("itemId", itemId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fields only, so these listeners are lost when the fragment is recreated.
     */
    public void setListeners(SeriesListener seriesListener, BookListener bookListener, ItemListener itemListener) {
        this.seriesListener = seriesListener;
        this.bookListener = bookListener;
        this.itemListener = itemListener;
    }
}
