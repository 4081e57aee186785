/*
 * Settings page with no arguments; the only state it holds is the ItemListener that its caller
 * sets after newInstance.
 */
package com.bravano.vvportal.fragment;

import com.bravano.vvportal.BaseFragment;
import com.bravano.vvportal.listener.ItemListener;

public class SettingsFragment extends BaseFragment {

    public ItemListener itemListener;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
