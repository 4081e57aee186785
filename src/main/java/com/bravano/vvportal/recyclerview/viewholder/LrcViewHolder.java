/*
 * Shows one lyrics line and reports taps with the position from the last bind. The highlight
 * colour applies only when the lyrics are timed and the line is flagged as highlighted. Otherwise
 * the plain colour is set, which also resets a recycled row.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.multimedia.lrc.LrcLine;

/**
 * One lyrics line (holder_lrc). A timed line is drawn highlighted while it plays; a tap reports
 * the line's position.
 */
public class LrcViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public interface OnLrcItemClickListener {
        void onLrcLineClick(int position);
    }

    private final TextView lineView;
    private final OnLrcItemClickListener listener;
    private int position;

    public LrcViewHolder(View itemView, OnLrcItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        lineView = itemView.findViewById(R.id.tv_lrc_line);
        itemView.setOnClickListener(this);
    }

    public void bind(LrcLine line, int position, boolean timed) {
        this.position = position;
        lineView.setText(line.text);
        int color = timed && line.highlighted ? R.color.lrc_line_highlighted : R.color.lrc_line;
        lineView.setTextColor(itemView.getResources().getColor(color));
    }

    @Override
    public void onClick(View v) {
        // The listener is called without a null check, so a listener must be supplied whenever the
        // row can be tapped.
        listener.onLrcLineClick(position);
    }
}
