/*
 * Message page whose arguments hold two flags, independent and isMine; the caller gives it an
 * ItemListener afterwards.
 */
package com.bravano.vvportal.fragment;

import android.os.Bundle;

import com.bravano.vvportal.BaseFragment;
import com.bravano.vvportal.listener.ItemListener;

public class MessageFragment extends BaseFragment {

    public ItemListener itemListener;

    public static MessageFragment newInstance(boolean independent, boolean isMine) {
        MessageFragment fragment = new MessageFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("independent", independent);
        bundle.putBoolean("isMine", isMine);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The listener is a field and not an argument, so it is not restored with the arguments on
     * recreation.
     */
    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
