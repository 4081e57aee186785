/*
 * Detail page for a BookItemCard entry; a BookMarginConfig and that entry are both stored as
 * Serializable arguments, and an item listener and an action listener are wired afterwards.
 */
package com.bravano.vvportal.fragment;

import android.os.Bundle;

import com.bravano.vvportal.BaseFragment;
import com.bravano.vvportal.listener.ActionListener;
import com.bravano.vvportal.listener.ItemListener;
import com.bravano.vvportal.qr.BookItemCard;
import com.bravano.vvportal.qr.BookMarginConfig;

public class WebUrlDetailFragment extends BaseFragment {

    public ItemListener itemListener;
    public ActionListener actionListener;

    public static WebUrlDetailFragment newInstance(BookMarginConfig config, BookItemCard entry) {
        WebUrlDetailFragment fragment = new WebUrlDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("config", config);
        bundle.putSerializable("entry", entry);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both listeners are fields, so they are not restored when the system recreates the fragment
     * from its arguments.
     */
    public void setListeners(ItemListener itemListener, ActionListener actionListener) {
        this.itemListener = itemListener;
        this.actionListener = actionListener;
    }
}
