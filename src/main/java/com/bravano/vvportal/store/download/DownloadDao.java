package com.bravano.vvportal.store.download;

import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.database.core.manager.Database;
import com.bravano.vvportal.database.core.manager.DatabaseManager;
import com.bravano.vvportal.qr.ShelfItem;

/**
 * The download records: one per downloaded book, with the path of its file.
 */
public class DownloadDao {
    public static final String TABLE = "download";

    private static final DownloadDao instance = new DownloadDao();

    public static DownloadDao getInstance() {
        return instance;
    }

    public static void createTable(SQLiteDatabase db) {
        // Keyed by book id alone, so all shelf items of one book share one download record.
        db.execSQL("CREATE TABLE " + TABLE + " (book_id INTEGER PRIMARY KEY, path TEXT)");
    }

    /** Deletes the item's download record; true when there was one. */
    public boolean delete(ShelfItem item) {
        Database db = DatabaseManager.getInstance().openDatabase();
        try {
            // The deleted row count becomes the flag that BookOperator.cleanupBookAfterDelete
            // takes; finally closes the database even on failure.
            return db.getDb().delete(TABLE, "book_id = ?",
                    new String[]{String.valueOf(item.entry.bookId)}) > 0;
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
