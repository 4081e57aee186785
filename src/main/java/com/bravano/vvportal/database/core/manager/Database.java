package com.bravano.vvportal.database.core.manager;

import android.database.sqlite.SQLiteDatabase;

/**
 * An open handle on the app database, given out by {@link DatabaseManager#openDatabase()}.
 */
public class Database {
    private final SQLiteDatabase db;

    /**
     * Package-private, so only DatabaseManager creates one, once for each time the file is opened.
     */
    Database(SQLiteDatabase db) {
        this.db = db;
    }

    public SQLiteDatabase getDb() {
        return db;
    }
}
