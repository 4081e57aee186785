/*
 * Fragment whose arguments hold an item id, a BookMarginConfig stored as Serializable under
 * "config", and an isBook flag; unlike its neighbours it declares no listener fields.
 */
package com.bravano.vvportal.fragment;

import android.os.Bundle;

import com.bravano.vvportal.BaseFragment;
import com.bravano.vvportal.qr.BookMarginConfig;

public class SeriesMoreBtnFragment extends BaseFragment {

    public static SeriesMoreBtnFragment newInstance(long itemId, BookMarginConfig config, boolean isBook) {
        SeriesMoreBtnFragment fragment = new SeriesMoreBtnFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("itemId", itemId);
        bundle.putSerializable("config", config);
        bundle.putBoolean("isBook", isBook);
        fragment.setArguments(bundle);
        return fragment;
    }
}
