/*
 * Module page whose arguments hold the module's index and name, seType, rqUrl, colType, fbTk, an
 * item id and a BookMarginConfig. It also keeps the book, series and item listeners that its
 * caller sets afterwards.
 */
package com.bravano.vvportal.fragment;

import android.os.Bundle;

import com.bravano.vvportal.BaseFragment;
import com.bravano.vvportal.listener.BookListener;
import com.bravano.vvportal.listener.ItemListener;
import com.bravano.vvportal.listener.SeriesListener;
import com.bravano.vvportal.qr.BookMarginConfig;

public class MoreBookFragment extends BaseFragment {

    public BookListener bookListener;
    public SeriesListener seriesListener;
    public ItemListener itemListener;

    /**
     * Each of the eight parameters is stored under a key with the same name; config is the only
     * one stored through putSerializable.
     */
    public static MoreBookFragment newInstance(int moduleIndex, String moduleName, int seType, String rqUrl, int colType, String fbTk, long itemId, BookMarginConfig config) {
        MoreBookFragment fragment = new MoreBookFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("moduleIndex", moduleIndex);
        bundle.putString("moduleName", moduleName);
        bundle.putInt("seType", seType);
        bundle.putString("rqUrl", rqUrl);
        bundle.putInt("colType", colType);
        bundle.putString("fbTk", fbTk);
        bundle.putLong("itemId", itemId);
        bundle.putSerializable("config", config);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * All three listeners are set in one call and kept only in fields, so the system does not
     * restore them when it recreates the fragment.
     */
    public void setListeners(BookListener bookListener, SeriesListener seriesListener, ItemListener itemListener) {
        this.bookListener = bookListener;
        this.seriesListener = seriesListener;
        this.itemListener = itemListener;
    }
}
