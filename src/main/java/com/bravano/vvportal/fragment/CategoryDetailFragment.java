/*
 * Category detail page whose arguments hold a CategoryData, an item id and a BookMarginConfig. It
 * is wired to category, item and book listeners after construction.
 */
package com.bravano.vvportal.fragment;

import android.os.Bundle;

import com.bravano.vvportal.BaseFragment;
import com.bravano.vvportal.listener.BookListener;
import com.bravano.vvportal.listener.CategoryListener;
import com.bravano.vvportal.listener.ItemListener;
import com.bravano.vvportal.qr.BookMarginConfig;
import com.bravano.vvportal.qr.CategoryData;

public class CategoryDetailFragment extends BaseFragment {

    public CategoryListener categoryListener;
    public ItemListener itemListener;
    public BookListener bookListener;

    /**
     * data and config go in through putSerializable under the keys "data" and "config".
     */
    public static CategoryDetailFragment newInstance(CategoryData data, long itemId, BookMarginConfig config) {
        CategoryDetailFragment fragment = new CategoryDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        bundle.putLong("itemId", itemId);
        bundle.putSerializable("config", config);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The listeners live only in fields and are not restored along with the arguments when the
     * fragment is recreated.
     */
    public void setListeners(CategoryListener categoryListener, ItemListener itemListener, BookListener bookListener) {
        this.categoryListener = categoryListener;
        this.itemListener = itemListener;
        this.bookListener = bookListener;
    }
}
