/*
 * Options page with no arguments that keeps two callbacks set by its caller: an OptionListener,
 * which declares no methods here, and an ItemListener.
 */
package com.bravano.vvportal.fragment;

import com.bravano.vvportal.BaseFragment;
import com.bravano.vvportal.listener.ItemListener;

public class OptionFragment extends BaseFragment {

    public interface OptionListener {
    }

    public OptionListener optionListener;
    public ItemListener itemListener;

    public static OptionFragment newInstance() {
        return new OptionFragment();
    }

    public void setOptionListener(OptionListener optionListener) {
        this.optionListener = optionListener;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
