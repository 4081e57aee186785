/*
 * Search page whose arguments hold the input text, an item id, a tag and an indexId, with a
 * SeriesListener set afterwards.
 */
package com.bravano.vvportal.fragment;

import android.os.Bundle;

import com.bravano.vvportal.BaseFragment;
import com.bravano.vvportal.listener.SeriesListener;

public class SearchFragment extends BaseFragment {

    public SeriesListener seriesListener;

    // tag is the page's own tag in the FragmentManager.
    public static SearchFragment newInstance(String inputContent, long itemId, String tag, int indexId) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("inputContent", inputContent);
        bundle.putLong("itemId", itemId);
        bundle.putString("tag", tag);
        bundle.putInt("indexId", indexId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The listener is not part of the arguments, so the system does not restore it when it
     * recreates the fragment.
     */
    public void setSeriesListener(SeriesListener seriesListener) {
        this.seriesListener = seriesListener;
    }
}
