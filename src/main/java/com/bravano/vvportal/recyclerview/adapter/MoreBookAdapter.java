/*
 * Shows book entries as course rows or book cells, chosen by each entry's type, and supports
 * paging. appendBooks adds a page at the end and notifies only the inserted range, while setBooks
 * and clearBooks replace or empty the list and then refresh everything. The constructor keeps the
 * caller's list rather than copying it, and getBooks returns that same live list, so changes made
 * to it from outside send no notification.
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

public class MoreBookAdapter extends BookSizeAdapter {

    private final SeriesListener listener;

    private LayoutInflater inflater;

    private ArrayList<BookEntry> books;

    public MoreBookAdapter(Context context, ArrayList<BookEntry> books, SeriesListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;

        // A null list becomes an empty one, so later calls never meet null.
        if (books == null) {
            this.books = new ArrayList<>();
        } else {
            this.books = books;
        }
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public ArrayList<BookEntry> getBooks() {
        return books;
    }

    public void setBooks(ArrayList<BookEntry> books) {
        this.books.clear();
        // Null or empty input leaves the list empty.
        if (books != null && !books.isEmpty()) {
            this.books.addAll(books);
        }
        notifyDataSetChanged();
    }

    public void clearBooks() {
        books.clear();
        notifyDataSetChanged();
    }

    public void appendBooks(ArrayList<BookEntry> newBooks) {
        // Null or empty pages are ignored and send no notification.
        if (newBooks == null || newBooks.isEmpty()) return;
        // The old size is the first inserted position. Example: with 20 books, appending 10 gives
        // notifyItemRangeInserted(20, 10), so rows 20 to 29 are inserted.
        int lastPosition = books.size();
        books.addAll(newBooks);
        notifyItemRangeInserted(lastPosition, newBooks.size());
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public int getItemViewType(int position) {
        return books.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookEntry bookEntry = books.get(position);
        if (holder instanceof MoreBookHolder) {
            ((MoreBookHolder) holder).bind(position, bookEntry);
        } else if (holder instanceof BannerCourseItemHolder) {
            ((BannerCourseItemHolder) holder).bind(bookEntry);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // BookRules.TYPE_COURSE gives a course row; every other type gives a book cell with the
        // shared size and listener.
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

}
