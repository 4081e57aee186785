package com.bravano.vvportal.fragment;

import android.os.Bundle;

import com.bravano.vvportal.BaseFragment;
import com.bravano.vvportal.listener.ItemListener;

public class ActivateFragment extends BaseFragment {

    /**
     * This is not saved with the fragment, so it is null after recreation until it is set again.
     */
    public ItemListener itemListener;

    // independent: a page of its own (true) or a page inside another one (false).
    public static ActivateFragment newInstance(boolean independent) {
        ActivateFragment fragment = new ActivateFragment();
        Bundle bundle = new Bundle();
        // The flag is kept in the arguments so it survives recreation.
        bundle.putBoolean("independent", independent);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
