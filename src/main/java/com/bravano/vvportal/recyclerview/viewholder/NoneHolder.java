package com.bravano.vvportal.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

/**
 * The placeholder row of an empty channel list or of a module type without a holder.
 */
public class NoneHolder extends RecyclerView.ViewHolder {
    private final TextView textView;

    public NoneHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.channel_none_text);
    }

    /**
     * The text is fixed, so binding again always gives the same row.
     */
    public void bind() {
        textView.setText(R.string.channel_none);
    }
}
