package com.bravano.vvportal.statistic;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.database.core.manager.Database;
import com.bravano.vvportal.database.core.manager.DatabaseManager;

/**
 * Page visits, one row each in the app database.
 */
public class StatisticManager {

    public static final String TABLE_ACCESS = "access_record";

    public static void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run again on an existing database without error; the
        // autoincrement id gives each visit its own row, repeats included.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_ACCESS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, item_id INTEGER, user_id INTEGER, access_type INTEGER, access_time INTEGER)");
    }

    // id is a book id (accessType 1) or a series id (accessType 2); the time is the app clock in seconds.
    public static void recordAccess(int id, int userId, int accessType) {
        ContentValues values = new ContentValues();
        values.put("item_id", id);
        values.put("user_id", userId);
        values.put("access_type", accessType);
        // Stamps the app clock, not the wall clock; RequestHelper.refresh renews it.
        values.put("access_time", VVPApplication.instance.currentTime);

        Database db = DatabaseManager.getInstance().openDatabase();
        try {
            db.getDb().insert(TABLE_ACCESS, null, values);
        } finally {
            // Every openDatabase is paired with closeDatabase, even when the insert throws.
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
