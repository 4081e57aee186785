/*
 * Info page created without arguments; the only state it holds is the ItemListener that its caller
 * sets after newInstance.
 */
package com.bravano.vvportal.fragment;

import com.bravano.vvportal.BaseFragment;
import com.bravano.vvportal.listener.ItemListener;

public class InfoFragment extends BaseFragment {

    public ItemListener itemListener;

    public static InfoFragment newInstance() {
        return new InfoFragment();
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
