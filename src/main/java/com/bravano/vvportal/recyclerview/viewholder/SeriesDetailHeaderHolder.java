/*
 * Shows the series title at the top of a series detail list.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.qr.SeriesDetail;

/**
 * The series header row: the series title.
 */
public class SeriesDetailHeaderHolder extends RecyclerView.ViewHolder {

    /**
     * Declares no methods, and this holder takes no listener.
     */
    public interface HeaderListener {
    }

    private final TextView titleView;

    public SeriesDetailHeaderHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_series_detail_title);
    }

    /**
     * Reads series.info.title, so both the series and its info must be non-null.
     */
    public void bind(SeriesDetail series) {
        titleView.setText(series.info.title);
    }
}
