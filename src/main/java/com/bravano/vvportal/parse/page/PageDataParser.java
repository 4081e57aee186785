/*
 * Parses page JSON into BookMarginConfig modules holding BookItemCard items, keeps the raw JSON in
 * SQLite, and reports the outcome by local broadcast. parse stores text only after it parses, so
 * table page_data holds only parseable pages. loadPageList reparses the row written last for a
 * page id. Both methods open the shared database through DatabaseManager and close it in finally.
 */
package com.bravano.vvportal.parse.page;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.LocalBroadcastManager;

import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.database.core.manager.Database;
import com.bravano.vvportal.database.core.manager.DatabaseManager;
import com.bravano.vvportal.logs.ErrorLogger;
import com.bravano.vvportal.qr.BookItemCard;
import com.bravano.vvportal.qr.BookMarginConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads a page from the content server: {"modules": [{"showType", "style", "recType",
 * "pageIndex", "items": [{"id", "title", "fallbackTitle", "type"}]}]}. A page that parses is stored in table
 * page_data and "page_data_success"+tag is sent; anything else sends "page_data_fail"+tag.
 */
public class PageDataParser {
    private static final PageDataParser INSTANCE = new PageDataParser();

    public static PageDataParser getInstance() {
        return INSTANCE;
    }

    /**
     * The key is page type, page id and request type, so one page id can have several rows, and
     * loadPageList chooses among them by rowid.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS page_data (page_type INTEGER, page_id INTEGER, request_type INTEGER, page_json TEXT, PRIMARY KEY (page_type, page_id, request_type))");
    }

    public void parse(String resultStr, int pageType, int pageDataId, int requestType, String volleyTag) {
        String action = "page_data_success";
        try {
            // Parsed here only to reject bad JSON; the result is dropped and the raw string is
            // stored.
            parsePage(resultStr);
            ContentValues values = new ContentValues();
            values.put("page_type", pageType);
            values.put("page_id", pageDataId);
            values.put("request_type", requestType);
            values.put("page_json", resultStr);
            Database db = DatabaseManager.getInstance().openDatabase();
            try {
                // CONFLICT_REPLACE removes the row with the same key and inserts a new one, so the
                // new row gets a new rowid that loadPageList treats as the latest.
                db.getDb().insertWithOnConflict("page_data", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } finally {
                DatabaseManager.getInstance().closeDatabase();
            }
        } catch (JSONException | RuntimeException e) {
            ErrorLogger.log(e);
            action = "page_data_fail";
        }
        // The action is suffixed with the Volley tag so only that request's receiver matches; tag
        // "p1" gives "page_data_successp1".
        LocalBroadcastManager.getInstance(VVPApplication.instance).sendBroadcast(new Intent(action + volleyTag));
    }

    /**
     * The page last stored for pageDataId, or null when none is.
     */
    public ArrayList<BookMarginConfig> loadPageList(int pageDataId) {
        Database db = DatabaseManager.getInstance().openDatabase();
        // Matches page_id alone, across page and request types; ordering by rowid DESC with limit
        // 1 takes the row written last.
        try (Cursor c = db.getDb().query("page_data", new String[]{"page_json"}, "page_id = ?",
                new String[]{String.valueOf(pageDataId)}, null, null, "rowid DESC", "1")) {
            // An id with no stored row gives null, not an empty list.
            return c.moveToFirst() ? parsePage(c.getString(0)) : null;
        } catch (JSONException e) {
            ErrorLogger.log(e);
            return null;
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    public ArrayList<BookMarginConfig> parsePage(String json) throws JSONException {
        JSONArray modules = new JSONObject(json).getJSONArray("modules");
        ArrayList<BookMarginConfig> pageList = new ArrayList<>();
        for (int i = 0; i < modules.length(); i++) {
            JSONObject m = modules.getJSONObject(i);
            BookMarginConfig config = new BookMarginConfig();
            // showType is required, and a module without it throws and fails the whole page;
            // missing optional fields give 0, an empty string, or pageIndex -1.
            config.showType = m.getInt("showType");
            config.style = m.optInt("style");
            config.title = m.optString("title");
            config.titleImageUrl = m.optString("titleImage");
            config.recType = m.optInt("recType");
            config.pageIndex = m.optInt("pageIndex", -1);
            config.items = new ArrayList<>();
            JSONArray items = m.optJSONArray("items");
            // A module without an items array keeps the empty list.
            for (int j = 0; items != null && j < items.length(); j++) {
                JSONObject it = items.getJSONObject(j);
                BookItemCard card = new BookItemCard();
                card.bookId = it.optInt("id");
                card.title = it.optString("title");
                card.fallbackTitle = it.optString("fallbackTitle");
                card.type = it.optInt("type");
                config.items.add(card);
            }
            pageList.add(config);
        }
        return pageList;
    }
}
