/*
 * Fragment made by newInstance that holds one ItemListener; the field is public, so
 * setItemListener and direct assignment both set it.
 */
package com.bravano.vvportal.microlib.favorite;

import com.bravano.vvportal.BaseFragment;
import com.bravano.vvportal.listener.ItemListener;

public class FavoriteFragment extends BaseFragment {

    public ItemListener itemListener;

    public static FavoriteFragment newInstance() {
        return new FavoriteFragment();
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
