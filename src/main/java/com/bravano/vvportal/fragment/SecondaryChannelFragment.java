/*
 * Secondary channel page whose arguments hold an item id, catId, childId, level and selected. A
 * single setListeners call wires it to seven callbacks: item, category, progress, channel, its own
 * ChannelViewListener, action and a ChannelCallback.
 */
package com.bravano.vvportal.fragment;

import android.os.Bundle;

import com.bravano.vvportal.BaseFragment;
import com.bravano.vvportal.listener.ActionListener;
import com.bravano.vvportal.listener.CategoryListener;
import com.bravano.vvportal.listener.ChannelCallback;
import com.bravano.vvportal.listener.ChannelListener;
import com.bravano.vvportal.listener.ItemListener;
import com.bravano.vvportal.listener.ProgressListener;

public class SecondaryChannelFragment extends BaseFragment {

    /**
     * Declares no methods here, so any object can be passed in as channelViewListener.
     */
    public interface ChannelViewListener {
    }

    public ItemListener itemListener;
    public CategoryListener categoryListener;
    public ProgressListener progressListener;
    public ChannelListener channelListener;
    public ChannelViewListener channelViewListener;
    public ActionListener actionListener;
    public ChannelCallback channelCallback;

    /**
     * The long and the four ints are stored under keys named after the parameters; no range is
     * checked for level or selected.
     */
    public static SecondaryChannelFragment newInstance(long itemId, int catId, int childId, int level, int selected) {
        SecondaryChannelFragment fragment = new SecondaryChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("itemId", itemId);
        bundle.putInt("catId", catId);
        bundle.putInt("childId", childId);
        bundle.putInt("level", level);
        bundle.putInt("selected", selected);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Every listener is replaced at once, so a caller that holds only some of them must pass null
     * for the rest; none survive recreation, because they live in fields.
     */
    public void setListeners(ItemListener itemListener, CategoryListener categoryListener, ProgressListener progressListener, ChannelListener channelListener, ChannelViewListener channelViewListener, ActionListener actionListener, ChannelCallback channelCallback) {
        this.itemListener = itemListener;
        this.categoryListener = categoryListener;
        this.progressListener = progressListener;
        this.channelListener = channelListener;
        this.channelViewListener = channelViewListener;
        this.actionListener = actionListener;
        this.channelCallback = channelCallback;
    }
}
