/*
 * Shows a series as a header row at position 0 followed by one book cell for each entry in
 * series.info.books, so book i sits at position i + 1. A null series gives no rows. setSeries
 * ignores null and otherwise swaps the series and refreshes every row. Book cells are sized from
 * bookWidth and bookHeight inherited from BookSizeAdapter.
 */
package com.bravano.vvportal.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.listener.SeriesListener;
import com.bravano.vvportal.qr.SeriesDetail;
import com.bravano.vvportal.recyclerview.adapter.channel.BookSizeAdapter;
import com.bravano.vvportal.recyclerview.viewholder.MoreBookHolder;
import com.bravano.vvportal.recyclerview.viewholder.SeriesDetailHeaderHolder;

public class SeriesDetailAdapter extends BookSizeAdapter {

    private SeriesDetailHeaderHolder.HeaderListener headerListener;

    private final SeriesListener listener;
    private final LayoutInflater inflater;

    private SeriesDetail series;

    public SeriesDetailAdapter(Context context, SeriesDetail series,
                               SeriesListener listener, SeriesDetailHeaderHolder.HeaderListener headerListener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.headerListener = headerListener;
        this.series = series;
    }

    public void setSeries(SeriesDetail series) {
        // A null argument keeps the current series and sends no refresh.
        if (series != null) {
            this.series = series;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Example: three books give four rows. With no books there is one row, the header alone.
        if (series == null) return 0;
        int size = series.info.books.size();
        if (size == 0) {
            return 1;
        }
        return size + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header with type 0; every later position is a book cell with type 1.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View v = inflater.inflate(R.layout.holder_series_detail_header, parent, false);
            holder = new SeriesDetailHeaderHolder(v);
        } else {
            View v = inflater.inflate(R.layout.holder_more_book, parent, false);
            holder = new MoreBookHolder(v, bookWidth, bookHeight);
            ((MoreBookHolder) holder).setListener(listener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SeriesDetailHeaderHolder) {
            ((SeriesDetailHeaderHolder) holder).bind(series);
        } else if (holder instanceof MoreBookHolder) {
            ((MoreBookHolder) holder).bind(position, series.info.books.get(position - 1));
        }
    }

}
