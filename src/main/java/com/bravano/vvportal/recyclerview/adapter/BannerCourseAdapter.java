/*
 * Shows book entries in a RecyclerView as course rows or book cells, choosing the row kind from
 * each entry's type field. The constructor keeps the caller's list rather than copying it.
 * setBooks and clearBooks change that list in place and then ask for a full refresh, so anyone
 * else holding the list sees the same changes. Book cells are sized from bookWidth and bookHeight
 * inherited from BookSizeAdapter and report to the shared series listener.
 */
package com.bravano.vvportal.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.display.BookRules;
import com.bravano.vvportal.listener.SeriesListener;
import com.bravano.vvportal.qr.BookEntry;
import com.bravano.vvportal.recyclerview.adapter.channel.BookSizeAdapter;
import com.bravano.vvportal.recyclerview.viewholder.BannerCourseItemHolder;
import com.bravano.vvportal.recyclerview.viewholder.MoreBookHolder;

import java.util.ArrayList;

public class BannerCourseAdapter extends BookSizeAdapter {

    private final LayoutInflater inflater;
    private final SeriesListener listener;
    private ArrayList<BookEntry> books;

    public BannerCourseAdapter(Context context, ArrayList<BookEntry> books, SeriesListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;

        // A null list becomes an empty one, so getItemCount and both setters never meet null.
        if (books != null) {
            this.books = books;
        } else {
            this.books = new ArrayList<>();
        }
    }

    public void clearBooks() {
        this.books.clear();
        notifyDataSetChanged();
    }

    public void setBooks(ArrayList<BookEntry> books) {
        // The adapter's own list given back is copied first, so the clear below keeps its entries.
        if (books == this.books) books = new ArrayList<>(books);
        this.books.clear();
        // A null argument leaves the list empty after the clear.
        if (books != null) {
            this.books.addAll(books);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's type is used as the view type: onCreateViewHolder maps BookRules.TYPE_COURSE
        // to a course row and every other value to a book cell.
        return books.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == BookRules.TYPE_COURSE) {
            View v = inflater.inflate(R.layout.item_course, parent, false);
            holder = new BannerCourseItemHolder(v);
        } else {
            View v = inflater.inflate(R.layout.holder_more_book, parent, false);
            holder = new MoreBookHolder(v, bookWidth, bookHeight);
            ((MoreBookHolder) holder).setListener(listener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the entry type, decides which bind runs; a holder of neither
        // class is left unbound.
        BookEntry bookEntry = books.get(position);
        if (holder instanceof MoreBookHolder) {
            ((MoreBookHolder) holder).bind(position, bookEntry);
        } else if (holder instanceof BannerCourseItemHolder) {
            ((BannerCourseItemHolder) holder).bind(bookEntry);
        }
    }

}
