/*
 * Inserts one row into series_channel_name holding a page id, a target app id and the page's
 * title, using the handle that Database.getDb returns.
 */
package com.bravano.vvportal.database.dao.page;

import android.content.ContentValues;

import com.bravano.vvportal.database.core.manager.Database;

/**
 * Page names kept per page and app in series_channel_name.
 */
public class PageRecorder {

    public static void savePageName(Database db, int pageId, int appId, String pageTitle) {
        ContentValues values = new ContentValues();
        values.put("page_id", pageId);
        values.put("target_app_id", appId);
        values.put("name_text", pageTitle);
        // Whatever insert returns is discarded here.
        db.getDb().insert("series_channel_name", null, values);
    }
}
