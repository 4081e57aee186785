/*
 * Shows a flat list of books with no header row, so each adapter position equals its index in
 * books. The constructor wraps each given BookEntry once in a ShelfItem of type ITEM_ENTRY. The
 * status methods then change state and progress on those entries in place and redraw one row. They
 * find the row by book id through getPositionById, while onBindViewHolder hands each bound row's
 * id and position to recordPosition; updateBookInfo instead takes a position directly.
 */
package com.bravano.vvportal.recyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.display.BookRules;
import com.bravano.vvportal.info.BookInfoUpdater;
import com.bravano.vvportal.qr.BookEntry;
import com.bravano.vvportal.qr.BookInfo;
import com.bravano.vvportal.qr.ShelfItem;
import com.bravano.vvportal.recyclerview.adapter.base.BaseShelfAdapter;
import com.bravano.vvportal.recyclerview.viewholder.BookItemHolder;
import com.bravano.vvportal.service.book.ShelfChecks;

import java.util.ArrayList;

public class BookListAdapter extends BaseShelfAdapter {
    /**
     * Filled only in the constructor and never added to or removed from afterwards, so its size is
     * the row count.
     */
    private ArrayList<ShelfItem> books;

    public BookListAdapter(Context context, Handler handler, ArrayList<BookEntry> entries, BookItemHolder.BookItemListener bookItemListener) {
        super(context, handler, bookItemListener);

        books = new ArrayList<>();

        for (BookEntry entry : entries) {
            // Every wrapper gets type ITEM_ENTRY, the only item type this adapter creates.
            ShelfItem book = new ShelfItem(BookRules.ITEM_ENTRY, -1L, -1, entry, false);
            books.add(book);
        }
    }

    public void markBookWaiting(int bookId) {
        int position = getPositionById(bookId);

        if (position >= 0) {
            BookEntry item = getBookAt(position);
            // The id check guards against the looked-up position now holding a different book;
            // only then is the state set to 2 and that single row redrawn.
            if (item != null && item.bookId == bookId) {
                item.state = 2;
                notifyItemChanged(position);
            }
        }
    }

    public void updateBookProgress(int bookId, int progress) {
        int position = getPositionById(bookId);

        if (position >= 0) {
            BookEntry item = getBookAt(position);
            // ShelfChecks.canUpdateEntryState can block the change, in which case neither progress
            // nor state moves and no redraw happens; otherwise any state other than 1 is forced to
            // 1.
            if (item != null && item.bookId == bookId && ShelfChecks.canUpdateEntryState(item)) {
                item.progress = progress;
                if (item.state != 1) {
                    item.state = 1;
                }
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Takes a position rather than an id and does no id check, so the caller must pass a position
     * that still holds the intended book.
     */
    public void updateBookInfo(int pos, BookInfo bookInfo) {
        if (pos >= 0) {
            BookEntry book = getBookAt(pos);
            if (book != null) {
                BookInfoUpdater.apply(book, bookInfo);
                notifyItemChanged(pos);
            }
        }
    }

    public void markBookFailed(int bookId) {
        int position = getPositionById(bookId);

        if (position >= 0) {
            BookEntry item = getBookAt(position);
            if (item != null && item.bookId == bookId) {
                item.state = 3;
                notifyItemChanged(position);
            }
        }
    }

    public void markBookReady(int bookId) {
        int position = getPositionById(bookId);

        if (position >= 0) {
            BookEntry item = getBookAt(position);
            if (item != null && item.bookId == bookId) {
                // A progress of 0 is raised to 3 before the state is set, while a nonzero progress
                // is kept, e.g. 40 stays 40.
                if (item.progress == 0) {
                    item.progress = 3;
                }
                item.state = 1;
                notifyItemChanged(position);
            }
        }
    }

    public void markBookPaused(int bookId) {
        int position = getPositionById(bookId);

        if (position >= 0) {
            BookEntry item = getBookAt(position);
            if (item != null && item.bookId == bookId) {
                // Same progress rule as markBookReady, but the state becomes 4.
                if (item.progress == 0) {
                    item.progress = 3;
                }
                item.state = 4;
                notifyItemChanged(position);
            }
        }
    }

    public BookEntry getBookAt(int pos) {
        // Returns null for a position at or past the end; the callers here check for a
        // non-negative position first.
        if (pos < books.size()) {
            ShelfItem item = books.get(pos);
            return item.entry;
        }

        return null;
    }

    @Override
    public void clearItemChecked(int pos) {
        // An out-of-range position is ignored instead of throwing.
        ShelfItem item = pos < books.size() ? books.get(pos) : null;
        if (item != null) {
            item.checked = false;
        }
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShelfItem item = books.get(position);
        // Records this row's id and position for the id-based methods above; the third bind
        // argument is 1 here, where the shelf adapter passes 2.
        recordPosition(item.entry.bookId, position);
        ((BookItemHolder) holder).bind(item, position, 1);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.holder_book_shelf_book_item, parent, false);
        BookItemHolder bih = new BookItemHolder(view, this, context, imageLoader,
                displayConfig, showProgress, showStatus);
        bih.setListener(itemListener);
        return bih;
    }
}
