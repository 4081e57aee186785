/*
 * Selector page with no arguments that keeps a SelectorListener, which declares no methods here,
 * and an ItemListener, each set through its own setter after creation.
 */
package com.bravano.vvportal.fragment;

import com.bravano.vvportal.BaseFragment;
import com.bravano.vvportal.listener.ItemListener;

public class SelectorFragment extends BaseFragment {

    public interface SelectorListener {
    }

    public SelectorListener selectorListener;
    public ItemListener itemListener;

    public static SelectorFragment newInstance() {
        return new SelectorFragment();
    }

    /**
     * Like the ItemListener, it is not restored when the fragment is recreated.
     */
    public void setSelectorListener(SelectorListener selectorListener) {
        this.selectorListener = selectorListener;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
