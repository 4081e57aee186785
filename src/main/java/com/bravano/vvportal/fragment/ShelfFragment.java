/*
 * Shelf page built without arguments; its one field, an ItemListener, is set by the caller after
 * newInstance.
 */
package com.bravano.vvportal.fragment;

import com.bravano.vvportal.BaseFragment;
import com.bravano.vvportal.listener.ItemListener;

public class ShelfFragment extends BaseFragment {

    public ItemListener itemListener;

    public static ShelfFragment newInstance() {
        return new ShelfFragment();
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
