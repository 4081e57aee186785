package com.bravano.vvportal.service.book;

import com.bravano.vvportal.database.core.manager.Database;
import com.bravano.vvportal.qr.ShelfItem;
import com.bravano.vvportal.store.ShelfStore;

/**
 * The steps that finish taking a book off the shelf.
 */
public class BookOperator {
    /**
     * One shared instance, created when the class loads.
     */
    private static final BookOperator instance = new BookOperator();

    public static BookOperator getInstance() {
        return instance;
    }

    /** A removed item is no longer selected. */
    public void cleanupBook(ShelfItem item) {
        item.checked = false;
    }

    /** Deletes the item's shelf record through the caller's open database. */
    public void cleanupBookInSession(Database db, ShelfItem item) {
        // Matches book id and type, the shelf table's key, so the same book under another type
        // keeps its record. The caller opens and closes db.
        db.getDb().delete(ShelfStore.TABLE, "book_id = ? AND type = ?",
                new String[]{String.valueOf(item.entry.bookId), String.valueOf(item.type)});
    }

    /** Once its download record is deleted, the entry is no longer downloaded. */
    public void cleanupBookAfterDelete(ShelfItem item, boolean deleted) {
        // When no download record was deleted, the entry is left as it was.
        if (deleted) {
            // State 2 is waiting, one of the states ShelfChecks lets progress updates change;
            // progress starts again from 0.
            item.entry.state = 2;
            item.entry.progress = 0;
        }
    }
}
