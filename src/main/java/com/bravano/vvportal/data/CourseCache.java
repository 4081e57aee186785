/*
 * Keeps one text row per book id in course_cache. It deletes rows when books leave the shelf,
 * opening and closing the shared database around each delete.
 */
package com.bravano.vvportal.data;

import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.database.core.manager.Database;
import com.bravano.vvportal.database.core.manager.DatabaseManager;
import com.bravano.vvportal.qr.ShelfItem;

import java.util.ArrayList;

/**
 * Course data cached per book in the app database; dropped when the book leaves the shelf.
 */
public class CourseCache {
    public static final String TABLE = "course_cache";

    public static void createTable(SQLiteDatabase db) {
        // book_id is the primary key, so a book has at most one row.
        db.execSQL("CREATE TABLE " + TABLE + " (book_id INTEGER PRIMARY KEY, data TEXT)");
    }

    public static void evictCache(ShelfItem item) {
        evictCacheById(item.entry.bookId);
    }

    public static void evictCacheById(int bookId) {
        Database db = DatabaseManager.getInstance().openDatabase();
        try {
            db.getDb().delete(TABLE, "book_id = ?", new String[]{String.valueOf(bookId)});
        } finally {
            // Closing in finally keeps DatabaseManager's open count balanced even when the delete
            // throws.
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Each item opens and closes the database separately.
     */
    public static void removeItems(ArrayList<ShelfItem> items) {
        for (ShelfItem item : items) {
            evictCache(item);
        }
    }
}
