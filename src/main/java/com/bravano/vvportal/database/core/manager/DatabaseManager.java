/*
 * Owns the one SQLiteOpenHelper for the app database and counts callers. The first openDatabase
 * opens the file and wraps it in a Database, and later calls get the same handle. Each
 * closeDatabase lowers the count, and the last one closes the helper. When the file is first
 * created, onCreate builds every table through the owning classes.
 */
package com.bravano.vvportal.database.core.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.data.CourseCache;
import com.bravano.vvportal.database.schema.tables.CategoryChildMigration;
import com.bravano.vvportal.database.schema.tables.CategoryMigration;
import com.bravano.vvportal.database.schema.tables.ChannelMigration;
import com.bravano.vvportal.database.schema.tables.SeriesChannelMigration;
import com.bravano.vvportal.database.schema.tables.SeriesMigration;
import com.bravano.vvportal.parse.page.PageDataParser;
import com.bravano.vvportal.statistic.StatisticManager;
import com.bravano.vvportal.store.ShelfStore;
import com.bravano.vvportal.store.download.DownloadDao;

/**
 * The app database: one file, opened once however many callers hold it. Each openDatabase is
 * matched by one closeDatabase; the last close closes the file.
 */
public class DatabaseManager {
    private static final String DB_NAME = "vvportal.db";
    /**
     * onCreate runs only when no file exists yet at this version.
     */
    private static final int DB_VERSION = 1;

    private static DatabaseManager instance;

    private final Context context;
    private final SQLiteOpenHelper helper;
    /**
     * Number of openDatabase calls not yet matched by closeDatabase.
     */
    private int openCount;
    private Database database;

    private DatabaseManager(Context context) {
        this.context = context;
        helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Each class creates its own table in the same new file.
                SeriesMigration.createSeriesTable(db);
                CategoryMigration.recreateCategoryTable(db);
                CategoryChildMigration.recreateCategoryChildTable(db);
                ChannelMigration.recreateChannelTable(db);
                SeriesChannelMigration.createSeriesChannelNameTable(db);
                StatisticManager.createTable(db);
                ShelfStore.createTable(db);
                DownloadDao.createTable(db);
                CourseCache.createTable(db);
                PageDataParser.createTable(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DatabaseManager getInstance() {
        // A new application (a new process) gets its own manager.
        if (instance == null || instance.context != VVPApplication.instance) {
            instance = new DatabaseManager(VVPApplication.instance);
        }
        return instance;
    }

    public synchronized Database openDatabase() {
        // For example, open, open, close leaves the file open (count 1), and one more close shuts
        // it.
        if (openCount++ == 0) {
            database = new Database(helper.getWritableDatabase());
        }
        return database;
    }

    public synchronized void closeDatabase() {
        // A close without a matching open is ignored, so the count never drops below zero.
        if (openCount > 0 && --openCount == 0) {
            helper.close();
            // Cleared so the next first open wraps a fresh handle.
            database = null;
        }
    }
}
