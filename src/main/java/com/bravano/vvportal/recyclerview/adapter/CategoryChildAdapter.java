/*
 * Shows the items of one CategoryData as a plain list, each row a CategoryChildHolder inflated
 * from holder_category_child and bound to the item at its index.
 */
package com.bravano.vvportal.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.qr.CategoryData;
import com.bravano.vvportal.recyclerview.viewholder.CategoryChildHolder;

public class CategoryChildAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    /**
     * data.items is read on every call, so changes to that list are seen, though a notify is still
     * needed to redraw them.
     */
    private final CategoryData data;

    private CategoryChildHolder.CategoryChildListener listener;

    public CategoryChildAdapter(Context context, CategoryData categoryData, CategoryChildHolder.CategoryChildListener adapterListener) {
        inflater = LayoutInflater.from(context);
        data = categoryData;
        listener = adapterListener;
    }

    /**
     * viewType is ignored: every row uses the same layout and gets the listener given to the
     * constructor.
     */
    public CategoryChildHolder createChildHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.holder_category_child, parent, false);
        return new CategoryChildHolder(view, listener);
    }

    public void bindChildHolder(CategoryChildHolder holder, int position) {
        // The holder receives both the position and the item at that index.
        holder.bind(position, data.items.get(position));
    }

    @Override
    public int getItemCount() {
        return data.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChildHolder((CategoryChildHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChildHolder(parent, viewType);
    }
}
