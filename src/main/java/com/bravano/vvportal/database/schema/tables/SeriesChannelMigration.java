package com.bravano.vvportal.database.schema.tables;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.database.core.manager.Database;
import com.bravano.vvportal.database.core.manager.DatabaseManager;
import com.bravano.vvportal.logs.ErrorLogger;
import com.bravano.vvportal.prefs.ThemePrefs;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public class SeriesChannelMigration {

    @SuppressLint("CheckResult")
    public static void runSeriesChannelMigration() {
        // Runs off the calling thread on the io scheduler; the empty success callback
        // means nothing waits for completion, and any error outside the try is passed to
        // ErrorLogger.log.
        Completable.create(emitter -> {
            Database db = DatabaseManager.getInstance().openDatabase();
            try {
                ThemePrefs.migratePageEntries(db, VVPApplication.APP_ID);
            } catch (Exception e) {
                ErrorLogger.log(e);
            } finally {
                // Close sits in finally so each openDatabase is matched by one closeDatabase even
                // when migratePageEntries throws.
                DatabaseManager.getInstance().closeDatabase();
            }
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, ErrorLogger::log);
    }
    /**
     * The index created here covers page_id then target_app_id, so lookups by page_id alone can
     * use it too.
     */
    public static void createSeriesChannelNameTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE series_channel_name(" +
                "page_id INTEGER DEFAULT 0," +//页id
                "target_app_id INTEGER DEFAULT 0," +
                "name_text TEXT DEFAULT ''" +//page_name
                ")");

        db.execSQL("CREATE INDEX tbl_series_channel_name_pi_tai ON series_channel_name(page_id,target_app_id)");
    }
}
