/*
 * Shows the shelf as one header row followed by the books, so adapter position p maps to books
 * index p - 1 and the lookups treat position 0 as not found. Entry-type rows are found through
 * getPositionById, fed by recordPosition on bind, and card rows through positionCache, so a row is
 * only found after it has been bound. Each status change updates the entry row on the calling
 * thread and also queues updateStateAsync, which recomputes the cards that list that book and
 * reports changed rows to the load handler. setBookData, removeBookAndGetCategories, clearAll and
 * that async pass all lock on the adapter, while merging and deleting stored data run on the
 * executor.
 */
package com.bravano.vvportal.recyclerview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.info.BookInfoUpdater;
import com.bravano.vvportal.data.CourseCache;
import com.bravano.vvportal.database.core.manager.Database;
import com.bravano.vvportal.database.core.manager.DatabaseManager;
import com.bravano.vvportal.display.BookRules;
import com.bravano.vvportal.display.BookViewHelper;
import com.bravano.vvportal.store.ShelfStore;
import com.bravano.vvportal.store.download.DownloadDao;
import com.bravano.vvportal.logs.ErrorLogger;
import com.bravano.vvportal.navigation.ShelfStats;
import com.bravano.vvportal.qr.BookEntry;
import com.bravano.vvportal.qr.BookInfo;
import com.bravano.vvportal.qr.BookItemCard;
import com.bravano.vvportal.qr.ShelfItem;
import com.bravano.vvportal.recyclerview.adapter.base.BaseShelfAdapter;
import com.bravano.vvportal.recyclerview.viewholder.BookItemHolder;
import com.bravano.vvportal.recyclerview.viewholder.HeaderHolder;
import com.bravano.vvportal.service.book.BookOperator;
import com.bravano.vvportal.service.book.ShelfChecks;

import java.util.ArrayList;

public class BookShelfAdapter extends BaseShelfAdapter {
    private HeaderHolder.HeaderListener headerListener;
    /**
     * Null until the header row has been bound; onBindViewHolder sets it.
     */
    private HeaderHolder headerHolder;
    private ArrayList<ShelfItem> books;
    private ArrayList<BookEntry> categories;
    /**
     * The load handler, separate from the one given to the base class; only updateStateAsync sends
     * to it.
     */
    private final Handler handler;
    /**
     * Holds card rows only, with positions that count the header; it is cleared whenever books is
     * rebuilt and filled again on bind.
     */
    private SparseIntArray positionCache;// key bookid value position

    public BookShelfAdapter(Context context, Handler handler, Handler loadHandler,
                            BookItemHolder.BookItemListener bookItemListener, HeaderHolder.HeaderListener headerListener) {
        super(context, handler, bookItemListener);
        this.headerListener = headerListener;
        this.handler = loadHandler;
        positionCache = new SparseIntArray();
        books = new ArrayList<>();
        categories = new ArrayList<>();
    }

    /**
     * Compares the shelf type of the stored and incoming copies of one book, where any non-entry
     * item counts as 3. Only on a change does it mark the incoming book not downloaded, and only
     * when it moved to 3 with a disabled entry or to 2 while the current user's type is 2; e.g.
     * stored 2, incoming 3 and disabled marks it.
     */
    private void checkChildStateChange(ShelfItem dbBook, ShelfItem jsonBook) {
        int newShelfType = BookRules.isEntryType(jsonBook.type)
                ? jsonBook.entry.shelfType : 3;
        int oldShelfType = BookRules.isEntryType(dbBook.type)
                ? dbBook.entry.shelfType : 3;

        if (newShelfType != oldShelfType) {
            if ((newShelfType == 3 && !jsonBook.entry.enabled) ||
                    (newShelfType == 2 && VVPApplication.instance.userInfo.type == 2)) {
                markNotDownloaded(jsonBook);
            }
        }
    }

    private void removeBooksByIds(ArrayList<String> ids) {
        // 筛选需要删除的书籍
        ArrayList<ShelfItem> itemsToRemove = new ArrayList<>();
        for (ShelfItem book : books) {
            // Ids arrive as strings, so each book id is converted with String.valueOf before the
            // lookup, and only entry-type books can match.
            if (BookRules.isEntryType(book.type)
                    && ids.contains(String.valueOf(book.entry.bookId))) {
                itemsToRemove.add(book);
            }
        }

        // 清除缓存，删除
        CourseCache.removeItems(itemsToRemove);
        // Matches are collected first and removed in this second loop because removeBook removes
        // from books, which would break the iteration above if done inside it.
        for (ShelfItem book : itemsToRemove) {
            removeBook(book);
        }
    }

    private void removeBook(ShelfItem book) {
        // Stored data is deleted on the executor while the row leaves books at once, so the list
        // does not wait for the database.
        deleteBookAsync(book);
        books.remove(book);

        if (BookRules.isEntryType(book.type)) {
            // 删除栏目书 ： 删除元素
            removeEntryById(book.entry.bookId);
            ShelfStats.onEntryRemoved(book.entry.bookId);
        } else {
            // 删除图书 ： 删除位移缓存
            positionCache.delete(book.entry.bookId);
            ShelfStats.onItemRemoved(book.entry.bookId);
        }
    }

    private void deleteBookAsync(ShelfItem shelfItem) {
        VVPApplication.instance.executor.execute(() -> {
            // The session is released in finally, so a failure in any cleanup step still gives it
            // back to DatabaseManager.
            Database session = DatabaseManager.getInstance().openDatabase();
            try {
                // The steps run in this order, and the result of the download delete is handed to
                // cleanupBookAfterDelete at the end.
                boolean deleted = DownloadDao.getInstance().delete(shelfItem);

                ShelfStore.update(shelfItem);

                BookOperator.getInstance().cleanupBook(shelfItem);
                BookOperator.getInstance().cleanupBookInSession(session, shelfItem);
                BookOperator.getInstance().cleanupBookAfterDelete(shelfItem, deleted);

                ShelfStats.refreshStats();
            } finally {
                DatabaseManager.getInstance().closeDatabase();
            }
        });
    }

    /**
     * jsonList is the incoming list and dbList a snapshot of the old books. Each old item is
     * matched to an incoming one with the same type and book id, which runs checkChildStateChange,
     * and old items left without a match are written back through ShelfStore.update; e.g. old [A,
     * B] and new [A, C] checks A and updates B.
     */
    private void mergeBookList(ArrayList<ShelfItem> jsonList, ArrayList<ShelfItem> dbList) {
        if (jsonList == null || jsonList.isEmpty()) return;

        ArrayList<ShelfItem> unmatched = new ArrayList<>(dbList);
        for (int dbIndex = 0; dbIndex < dbList.size(); dbIndex++) {
            ShelfItem dbItem = dbList.get(dbIndex);
            for (ShelfItem jsonItem : jsonList) {
                if (jsonItem.type == dbItem.type && jsonItem.entry.bookId == dbItem.entry.bookId) {
                    checkChildStateChange(dbItem, jsonItem);
                    unmatched.remove(dbItem);
                    // Stops at the first match, so a duplicate in jsonList is checked only once
                    // per old item.
                    break;
                }
            }
        }

        for (ShelfItem book : unmatched) {
            ShelfStore.update(book);
        }
    }

    private ArrayList<BookEntry> removeAndGetCategories(ShelfItem book) {
        // Only a non-entry book is treated as a card here, and the books it lists by id are
        // removed as well; the cast requires every non-entry type to be a BookItemCard.
        if (book.type != BookRules.ITEM_ENTRY) {
            BookItemCard bic = (BookItemCard) book.entry;
            ArrayList<String> ids = bic.categoryIds;
            if (!ids.isEmpty())
                removeBooksByIds(ids);
        }

        ShelfStats.refreshCategories();
        CourseCache.evictCache(book);

        // Returns the adapter's own categories list rather than a copy.
        return categories;
    }

    /**
     * Entry types use the base class lookup and card types use positionCache; any other type gives
     * -1, which the callers' position > 0 check rejects.
     */
    private int findPosition(int bookId, int type) {
        if (BookRules.isEntryType(type)) {
            return getPositionById(bookId);
        } else if (BookRules.isItemCardType(type)) {
            return getCachedPosition(bookId);
        }
        return -1;
    }

    private void markNotDownloaded(ShelfItem book) {
        // A book already in state 3 is left alone; any other state becomes 2 and is stored.
        if (book.entry.state != 3) {
            book.entry.state = 2;
            ShelfStore.update(book);
        }
    }

    /**
     * Runs on the executor and mutates shared books entries off the main thread, under the
     * adapter's lock, which the methods that rebuild books take too. The changed rows are sent to
     * the handler as message 0 with the position as obj, rather than notified directly.
     */
    private void updateStateAsync(int bookId, int state) {
        VVPApplication.instance.executor.execute(() -> {
            synchronized (this) {
                try {
                    for (int i = 0; i < books.size(); i++) {
                        ShelfItem book = books.get(i);
                        if (BookRules.isItemCardType(book.type) && book.entry.enabled) {
                            BookItemCard item = (BookItemCard) book.entry;
                            if (item.categoryIds.contains(String.valueOf(bookId))) {
                                // getCachedLayout gives the card's new state and progress as
                                // layout[0] and layout[1], or null to leave the card unchanged.
                                int[] layout = BookViewHelper.getCachedLayout(item, bookId, state, book.entry.state);
                                if (layout != null) {
                                    int oldState = book.entry.state;
                                    int oldProgress = book.entry.progress;

                                    book.entry.state = layout[0];
                                    book.entry.progress = layout[1];

                                    int position = getCachedPosition(book.entry.bookId);
                                    // positionCache gives 0 for a card never bound, so no message
                                    // goes out for it; a message is sent only when the state or
                                    // the progress actually changed.
                                    if (position > 0 && (oldState != layout[0] || oldProgress != layout[1])) {
                                        if (handler != null) {
                                            Message msg = handler.obtainMessage(0, position);
                                            handler.sendMessage(msg);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception ends the whole pass, so cards after the failing one keep their
                    // old values.
                    ErrorLogger.log(e);
                }
            }
        });
    }

    private ShelfItem getBookAt(int position) {
        // Shifts past the header so position 1 is books index 0; position 0 would give index -1,
        // which is why the id-based methods check position > 0 first.
        int index = position - 1;
        if (index < books.size()) {
            return books.get(index);
        }
        return null;
    }

    private int getCachedPosition(int bookId) {
        // SparseIntArray.get returns 0 for an absent key, which is the header's position and so
        // reads as not found.
        return positionCache.get(bookId);
    }

    public void markBookWaiting(int bookId) {
        // The card pass is queued before the direct row update, so it runs on the executor while
        // this method changes the entry row on the calling thread.
        updateStateAsync(bookId, 2);

        int position = getPositionById(bookId);
        if (position > 0) {
            ShelfItem book = getBookAt(position);
            if (book != null && book.entry.bookId == bookId) {
                book.entry.state = 2;
                notifyItemChanged(position);
            }
        }
    }

    public void updateBookProgress(int bookId, int progress) {
        // The card pass gets state 0 here, and the progress value is not passed to it.
        updateStateAsync(bookId, 0);

        int position = getPositionById(bookId);
        if (position > 0) {
            ShelfItem book = getBookAt(position);
            // ShelfChecks.canUpdateState can block the change; otherwise progress is stored and
            // the state forced to 1.
            if (book != null && book.entry.bookId == bookId && ShelfChecks.canUpdateState(book)) {
                book.entry.progress = progress;
                if (book.entry.state != 1) {
                    book.entry.state = 1;
                }
                notifyItemChanged(position);
            }
        }
    }

    public void updateBookInfo(int bookId, int type, BookInfo bookInfo) {
        // The type picks the position source, so a card is found only once it has been bound.
        int position = findPosition(bookId, type);
        if (position > 0) {
            ShelfItem book = getBookAt(position);
            // A position cached before a removal may now hold the next book, so the id is checked.
            if (book != null && book.entry.bookId == bookId) {
                BookInfoUpdater.apply(book.entry, bookInfo);
                notifyItemChanged(position);
            }
        }
    }

    public void setHeaderBitmap(Bitmap bitmap, boolean followSystemTheme) {
        // Does nothing until the header has been bound.
        if (headerHolder != null) {
            headerHolder.setBitmap(bitmap, followSystemTheme);
        }
    }

    /**
     * A null categoryList keeps the current categories and a null bookList keeps the current
     * books, yet the adapter is redrawn either way; an empty non-null bookList empties the shelf
     * without a merge.
     */
    public synchronized void setBookData(ArrayList<ShelfItem> bookList, ArrayList<BookEntry> categoryList) {
        if (categoryList != null) {
            categories.clear();
            categories.addAll(categoryList);
        }

        if (bookList != null) {
            if (!bookList.isEmpty()) {
                // The snapshot is taken before books is cleared, so the background merge compares
                // the incoming list with what was shown before.
                ArrayList<ShelfItem> oldBooks = new ArrayList<>(books);
                VVPApplication.instance.executor.execute(() -> {
                    try {
                        mergeBookList(bookList, oldBooks);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }

            cancelPendingUpdates();
            books.clear();
            // Cached positions refer to the old order, so they are dropped with the list; binding
            // the new rows fills the cache again.
            positionCache.clear();
            books.addAll(bookList);
        }

        notifyDataSetChanged();
    }

    /**
     * Returns null when the book is not found, otherwise the categories list after the removal;
     * the whole list is redrawn in both cases.
     */
    public synchronized ArrayList<BookEntry> removeBookAndGetCategories(int bookId, int type) {
        ArrayList<BookEntry> result = null;

        int position = findPosition(bookId, type);
        if (position > 0) {
            ShelfItem book = getBookAt(position);
            if (book != null) {
                // removeBook runs first, so a card leaves books before the books it lists are
                // removed.
                removeBook(book);
                result = removeAndGetCategories(book);
            }
        }

        notifyDataSetChanged();
        return result;
    }

    public void markBookFailed(int bookId) {
        updateStateAsync(bookId, 3);

        int position = getPositionById(bookId);
        if (position > 0) {
            ShelfItem book = getBookAt(position);
            if (book != null && book.entry.bookId == bookId) {
                book.entry.state = 3;
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Returns the live list, so any change the caller makes alters what the adapter shows, without
     * a notify.
     */
    public ArrayList<ShelfItem> getBooks() {
        return books;
    }

    public void markBookReady(int bookId) {
        updateStateAsync(bookId, 1);

        int position = getPositionById(bookId);
        if (position > 0) {
            ShelfItem book = getBookAt(position);
            if (book != null && book.entry.bookId == bookId) {
                // A progress of 0 is raised to 3, and a nonzero progress is kept.
                if (book.entry.progress == 0) {
                    book.entry.progress = 3;
                }
                book.entry.state = 1;
            }
            notifyItemChanged(position);
        }
    }

    public void markBookPaused(int bookId) {
        updateStateAsync(bookId, 4);

        int position = getPositionById(bookId);
        if (position > 0) {
            ShelfItem book = getBookAt(position);
            if (book != null && book.entry.bookId == bookId) {
                if (book.entry.progress == 0) {
                    book.entry.progress = 3;
                }
                book.entry.state = 4;
                notifyItemChanged(position);
            }
        }
    }

    /**
     * The header row remains afterwards, since getItemCount still counts it.
     */
    public synchronized void clearAll() {
        cancelPendingUpdates();
        books.clear();
        categories.clear();
        positionCache.clear();
        notifyDataSetChanged();
    }

    public void resetBookLabel(int bookId) {
        // Cards are looked up through the position cache, so this only finds books that have
        // already been bound.
        int position = findPosition(bookId, BookRules.ITEM_CARD);
        if (position > 0) {
            ShelfItem book = getBookAt(position);
            if (book != null && book.entry.bookId == bookId) {
                BookItemCard item = (BookItemCard) book.entry;
                // limit is set to 0 on a found card, while the course cache entry for this id is
                // evicted even when no row was found.
                item.limit = 0;
                notifyItemChanged(position);
            }
        }

        CourseCache.evictCacheById(bookId);
    }

    @Override
    public void clearItemChecked(int position) {
        // Takes an adapter position and uses the header-shifted lookup, so position 1 is the first
        // book.
        ShelfItem book = getBookAt(position);
        if (book != null) {
            book.checked = false;
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the header at position 0, so an empty shelf still reports one item.
        return books.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is the header and 1 a book; onCreateViewHolder chooses its layout by the
        // same values.
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            HeaderHolder hh = ((HeaderHolder) holder);
            hh.setCategories(categories);
            // The bound header is kept so setHeaderBitmap can reach it later.
            headerHolder = hh;
        } else if (holder instanceof BookItemHolder) {
            ShelfItem item = books.get(position - 1);
            // Entry rows register through recordPosition and card rows in positionCache, matching
            // the split in findPosition; the stored position includes the header.
            if (BookRules.isEntryType(item.type)) {
                recordPosition(item.entry.bookId, position);
            } else {
                positionCache.put(item.entry.bookId, position);
            }
            ((BookItemHolder) holder).bind(item, position, 2);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.holder_book_shelf_header, parent, false);
            HeaderHolder hh = new HeaderHolder(view, this);
            hh.setListener(headerListener);
            return hh;
        } else {
            View view = inflater.inflate(R.layout.holder_book_shelf_book_item, parent, false);
            BookItemHolder bih = new BookItemHolder(view, this, context, imageLoader,
                    displayConfig, showProgress, showStatus);
            bih.setListener(itemListener);
            return bih;
        }
    }
}
