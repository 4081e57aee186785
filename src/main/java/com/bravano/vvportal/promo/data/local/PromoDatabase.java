package com.bravano.vvportal.promo.data.local;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import net.sqlcipher.Cursor;
import net.sqlcipher.CursorWrapper;

/**
 * The open promo database, handed out by PromoDBManager.openDatabase. Queries come back as
 * SQLCipher cursors wrapping Android's.
 */
public class PromoDatabase {

    final SQLiteDatabase db;

    PromoDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        // Closing the returned cursor also closes the Android cursor beneath it. Read and close it
        // before PromoDBManager.closeDatabase.
        return new CursorWrapper(new PlainCursor(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy)));
    }

    public void closeCursor(Cursor cursor) {
        // A null cursor is ignored, so this can run in a finally block whether or not the query
        // succeeded.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * An Android cursor seen as a SQLCipher one (both declare the same getType).
     */
    private static class PlainCursor extends android.database.CursorWrapper implements Cursor {
        PlainCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
