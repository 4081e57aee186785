/*
 * Reference-counts one open promo database. openDatabase opens it from the given helper on the
 * first call and returns the same PromoDatabase until closeDatabase has been called as many times.
 * Both are synchronized on the manager returned by getInstance. getDBHelper lazily builds the
 * single helper for promo.db.
 */
package com.bravano.vvportal.promo.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravano.vvportal.VVPApplication;

/**
 * Opens the promo database once for any number of users: each openDatabase is matched by one
 * closeDatabase, and the last close closes the file.
 */
public class PromoDBManager {

    private static PromoDBManager instance;
    private static PromoDBHelper dbHelper;

    /**
     * Opens not yet matched by a close; zero means the file is closed.
     */
    private int openCount;
    private PromoDBHelper openHelper;
    private PromoDatabase database;

    public static synchronized PromoDBManager getInstance() {
        if (instance == null) {
            instance = new PromoDBManager();
        }
        return instance;
    }

    public static synchronized PromoDBHelper getDBHelper() {
        if (dbHelper == null) {
            dbHelper = new PromoDBHelper(VVPApplication.instance);
        }
        return dbHelper;
    }

    public synchronized PromoDatabase openDatabase(PromoDBHelper helper) {
        if (openCount == 0) {
            // Only the helper passed while the count is zero is kept for the final close; helpers
            // passed on later calls are not used.
            openHelper = helper;
            database = new PromoDatabase(helper.getWritableDatabase());
        }
        openCount++;
        return database;
    }

    public synchronized void closeDatabase() {
        openCount--;
        if (openCount == 0) {
            // Closing the helper closes its database, and clearing the wrapper makes the next open
            // build a new one.
            openHelper.close();
            database = null;
        }
    }

    public static class PromoDBHelper extends SQLiteOpenHelper {

        PromoDBHelper(Context context) {
            // Version 1: onCreate makes both tables when the file is first created.
            super(context, "promo.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE promo_data (app_id INTEGER, base_url TEXT, c_id TEXT, c_u_id TEXT, time TEXT, start_time TEXT, end_time TEXT)");
            db.execSQL("CREATE TABLE distributor_data (app_id INTEGER, base_url TEXT, distributor_id TEXT, promotion_id TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
