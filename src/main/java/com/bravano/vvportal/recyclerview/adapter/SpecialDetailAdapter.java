/*
 * Lists the tracks of one entry, kept sorted by sortOrder in ascending or descending order, and
 * binds each row with the shared BookEntry. setItems replaces the tracks and always re-sorts; sort
 * re-sorts only when the direction changes. Both paths end in a full data-set refresh.
 */
package com.bravano.vvportal.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.multimedia.model.MediaTrack;
import com.bravano.vvportal.qr.BookEntry;
import com.bravano.vvportal.recyclerview.viewholder.SpecialDetailItemHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpecialDetailAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    private List<MediaTrack> items;
    private BookEntry ownerInfo;
    /**
     * Order the items are currently sorted in; sortItems compares against it to skip redundant
     * sorts.
     */
    public boolean descending;

    public SpecialDetailAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }

    public SpecialDetailItemHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.holder_special_detail_content_item, parent, false);
        return new SpecialDetailItemHolder(view);
    }

    /**
     * Returns the adapter's own list, so changes made through it show up without a notify call.
     */
    public List<MediaTrack> getItems() {
        return items;
    }

    public void bindHolder(SpecialDetailItemHolder holder, int position) {
        MediaTrack mediaTrack = items.get(position);
        holder.bind(ownerInfo, mediaTrack);
    }

    /**
     * A null list leaves the adapter empty; the tracks are copied, not kept by reference.
     */
    public void setItems(List<MediaTrack> items, BookEntry info, boolean desc) {
        this.ownerInfo = info;

        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }

        // force is true because the new tracks arrive unsorted even when the direction is
        // unchanged.
        sortItems(desc, true);
    }

    public void sort(boolean desc) {
        sortItems(desc, false);
    }

    public void sortItems(boolean desc, boolean force) {
        // Example: descending is false and sort(false) is called, so nothing happens; sort(true)
        // sorts and notifies.
        if (force || descending != desc) {
            descending = desc;
            Collections.sort(items, (t1, t2) -> {
                if (desc) {
                    // Negating the ascending result puts the highest sortOrder first.
                    return -(t1.sortOrder - t2.sortOrder);
                } else {
                    return t1.sortOrder - t2.sortOrder;
                }
            });
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SpecialDetailItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
