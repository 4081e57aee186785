/*
 * Shows a list of messages, or a single placeholder row when the list is empty. getItemCount and
 * getItemViewType both test the stored list's size: an empty list gives one row of type 0, and a
 * non-empty list gives one type-1 message row per entry. setMessages copies entries into the
 * adapter's own list and refreshes everything, while markRead changes one entry in place and
 * rebinds only that row. Message image size comes from two dimension resources read once in the
 * constructor.
 */
package com.bravano.vvportal.recyclerview.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.qr.MessageItem;
import com.bravano.vvportal.recyclerview.viewholder.MessageHolder;
import com.bravano.vvportal.recyclerview.viewholder.NoPurchaseHolder;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter {

    private final int width;
    private final int height;

    private LayoutInflater inflater;
    private MessageHolder.MessageListener listener;
    private NoPurchaseHolder.NoPurchaseListener noMessageListener;

    private ArrayList<MessageItem> messages;
    /**
     * Starts true and is set by setMessages to whether the last list had entries. It is passed to
     * the placeholder's bind, which therefore gets true before any load and false after an empty
     * one.
     */
    private boolean hasMessages;

    public MessageAdapter(Context context, MessageHolder.MessageListener listener, NoPurchaseHolder.NoPurchaseListener noMessageListener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.noMessageListener = noMessageListener;

        // 初始化数据
        messages = new ArrayList<>();
        hasMessages = true;

        Resources resources = context.getResources();
        width = resources.getDimensionPixelSize(R.dimen.iv_msg_width);
        height = resources.getDimensionPixelSize(R.dimen.iv_msg_height);
    }

    public void markRead(int position) {
        // The position is a message index and must lie within the list; there is no placeholder
        // case here.
        messages.get(position).readState = 2;
        notifyItemChanged(position);
    }

    public void setMessages(ArrayList<MessageItem> list) {
        hasMessages = false;
        messages.clear();
        if (list != null && !list.isEmpty()) {
            hasMessages = true;
            messages.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = messages.size();
        // Zero messages still report one row, which is the placeholder.
        return count == 0 ? 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, not on the position.
        if (messages.size() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A message row binds the entry at its position, together with that position.
        if (holder instanceof MessageHolder) {
            ((MessageHolder) holder).bind(messages.get(position), position);
            return;
        }

        if (holder instanceof NoPurchaseHolder) {
            ((NoPurchaseHolder) holder).bind(1, hasMessages);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View v = inflater.inflate(R.layout.holder_no_purchase, parent, false);
            holder = new NoPurchaseHolder(v, noMessageListener);
        } else {
            View v = inflater.inflate(R.layout.holder_message, parent, false);
            holder = new MessageHolder(v, listener, width, height);
        }
        return holder;
    }

}
