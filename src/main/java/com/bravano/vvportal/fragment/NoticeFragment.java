/*
 * Notice page whose arguments hold a single isClass flag; the caller sets its ItemListener
 * afterwards.
 */
package com.bravano.vvportal.fragment;

import android.os.Bundle;

import com.bravano.vvportal.BaseFragment;
import com.bravano.vvportal.listener.ItemListener;

public class NoticeFragment extends BaseFragment {

    public ItemListener itemListener;

    public static NoticeFragment newInstance(boolean isClass) {
        NoticeFragment fragment = new NoticeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isClass", isClass);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Kept only in a field, so it is not restored when the fragment is recreated from its
     * arguments.
     */
    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
