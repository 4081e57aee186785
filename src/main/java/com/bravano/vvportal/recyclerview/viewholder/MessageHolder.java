/*
 * Binds one message to a row and reports clicks on it. bind stores the item and its adapter
 * position in fields, and the click listener, set once in the constructor, reads those fields, so
 * a recycled row reports whatever was bound last. The picture is sized once, from the width and
 * height passed in.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.qr.MessageItem;

/**
 * A message row: picture, title, text and whether it has been read (read state 2).
 */
public class MessageHolder extends RecyclerView.ViewHolder {

    public interface MessageListener {
        void onMessageClick(MessageItem item, int position);
    }

    private final TextView titleView;
    private final TextView contentView;
    private final TextView stateView;
    private MessageItem item;
    private int position;

    public MessageHolder(View itemView, MessageListener listener, int width, int height) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_msg_title);
        contentView = itemView.findViewById(R.id.tv_msg_content);
        stateView = itemView.findViewById(R.id.tv_msg_state);
        ViewGroup.LayoutParams lp = itemView.findViewById(R.id.iv_msg).getLayoutParams();
        lp.width = width;
        lp.height = height;
        itemView.setOnClickListener(v -> {
            // Before the first bind the item is null and the position is 0. A null listener makes
            // clicks do nothing.
            if (listener != null) listener.onMessageClick(item, position);
        });
    }

    public void bind(MessageItem item, int position) {
        this.item = item;
        this.position = position;
        titleView.setText(item.title);
        contentView.setText(item.content);
        // Any read state other than 2, for example 0 or 1, shows the unread text.
        stateView.setText(item.readState == 2 ? R.string.msg_read : R.string.msg_unread);
    }
}
