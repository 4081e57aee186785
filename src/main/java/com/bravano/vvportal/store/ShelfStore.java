package com.bravano.vvportal.store;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.database.core.manager.Database;
import com.bravano.vvportal.database.core.manager.DatabaseManager;
import com.bravano.vvportal.qr.ShelfItem;

/**
 * The saved shelf: one record per shelf item (book id and item type), holding its download state
 * and progress.
 */
public class ShelfStore {
    public static final String TABLE = "shelf_item";

    public static void createTable(SQLiteDatabase db) {
        // One row per book per type. Without IF NOT EXISTS, execSQL throws if the table already
        // exists, so this runs only on a database lacking it.
        db.execSQL("CREATE TABLE " + TABLE + " (book_id INTEGER, type INTEGER, state INTEGER,"
                + " progress INTEGER, PRIMARY KEY (book_id, type))");
    }

    /** Writes the item's state and progress into its saved record. */
    public static void update(ShelfItem item) {
        ContentValues values = new ContentValues();
        values.put("state", item.entry.state);
        values.put("progress", item.entry.progress);
        Database db = DatabaseManager.getInstance().openDatabase();
        try {
            // Changes an existing row only; for an item with no saved record, no row is touched
            // and nothing is saved.
            db.getDb().update(TABLE, values, "book_id = ? AND type = ?",
                    new String[]{String.valueOf(item.entry.bookId), String.valueOf(item.type)});
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
