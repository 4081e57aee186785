/*
 * Lists the BookEntry items of one channel entry, every row using the same layout chosen at
 * construction. isCourse picks the course row; otherwise showImages picks image rows or list rows.
 * setItems replaces the entries and the shared BookMarginConfig, then refreshes the whole list;
 * image and list rows get the position, that config and their entry.
 */
package com.bravano.vvportal.recyclerview.adapter.channel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.qr.BookEntry;
import com.bravano.vvportal.qr.BookMarginConfig;
import com.bravano.vvportal.recyclerview.viewholder.BannerCourseItemHolder;
import com.bravano.vvportal.recyclerview.viewholder.SpecialColumnImgHolder;
import com.bravano.vvportal.recyclerview.viewholder.SpecialColumnListHolder;

import java.util.ArrayList;
import java.util.List;

public class SpecialColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private final boolean showImages;
    private final boolean isCourse;
    /**
     * Public and live: code that edits it directly must call notify itself.
     */
    public List<BookEntry> items;
    private BookMarginConfig channelItem;

    public SpecialColumnAdapter(Context context, boolean showImages, boolean isCourse) {
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
        this.showImages = showImages;
        this.isCourse = isCourse;
    }

    /**
     * The given entries are copied; a null list makes addAll throw NullPointerException.
     */
    public SpecialColumnAdapter(Context context, boolean showImages, boolean isCourse, BookMarginConfig channelItem, ArrayList<BookEntry> items) {
        this(context, showImages, isCourse);
        this.channelItem = channelItem;
        this.items.addAll(items);
    }

    /**
     * A null list leaves the adapter empty while still storing channelItem.
     */
    public void setItems(List<BookEntry> items, BookMarginConfig channelItem) {
        this.channelItem = channelItem;
        this.items.clear();

        if (items != null)
            this.items.addAll(items);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookEntry bookEntry = items.get(position);
        if (holder instanceof SpecialColumnImgHolder) {
            ((SpecialColumnImgHolder) holder).bind(position, channelItem, bookEntry);
        } else if (holder instanceof SpecialColumnListHolder) {
            ((SpecialColumnListHolder) holder).bind(position, channelItem, bookEntry);
        } else if (holder instanceof BannerCourseItemHolder) {
            ((BannerCourseItemHolder) holder).bind(bookEntry);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; isCourse wins over showImages, so every row shares one layout.
        if (isCourse) {
            View view = inflater.inflate(R.layout.item_course, parent, false);
            return new BannerCourseItemHolder(view);
        }
        if (showImages) {
            View view = inflater.inflate(R.layout.holder_banner_special_img, parent, false);
            return new SpecialColumnImgHolder(view);
        } else {
            View view = inflater.inflate(R.layout.holder_banner_special_list, parent, false);
            return new SpecialColumnListHolder(view);
        }
    }
}
