/*
 * Fragment made by newInstance that holds one ItemListener, set through setItemListener or by
 * direct assignment to the public field.
 */
package com.bravano.vvportal.promo;

import com.bravano.vvportal.BaseFragment;
import com.bravano.vvportal.listener.ItemListener;

public class PromoFragment extends BaseFragment {

    public ItemListener itemListener;

    public static PromoFragment newInstance() {
        return new PromoFragment();
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
