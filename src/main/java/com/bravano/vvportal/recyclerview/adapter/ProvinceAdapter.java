/*
 * Shows a fixed array of province names, one row each, all with the same layout and listener. The
 * array is kept by reference, and nothing here replaces it or asks for a refresh. Each row
 * receives its name through ProvinceHolder.bind.
 */
package com.bravano.vvportal.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.recyclerview.viewholder.ProvinceHolder;

public class ProvinceAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;

    private String[] provinces;

    private ProvinceHolder.ProvinceListener listener;

    public ProvinceAdapter(Context context, String[] provinces, ProvinceHolder.ProvinceListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.provinces = provinces;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The row count equals the array length, and every row uses the single default view type.
        return provinces.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.holder_province, parent, false);
        RecyclerView.ViewHolder holder = new ProvinceHolder(v, listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ProvinceHolder) holder).bind(provinces[position]);
    }
}
