/*
 * Keeps the latest promotion record for the current server in the encrypted promo database,
 * filtered by a fixed app id and ServerConfig.baseUrl. savePromo replaces the matching row with
 * one built from the Promo fields, and loadPromo fills a new Promo from the first matching row.
 * Each call opens the database through PromoDBManager and closes it in finally, and any exception
 * is logged and swallowed.
 */
package com.bravano.vvportal.promo.data.local;

import android.content.ContentValues;

import com.bravano.vvportal.config.ServerConfig;
import com.bravano.vvportal.logs.ErrorLogger;
import com.bravano.vvportal.promo.model.Promo;

import net.sqlcipher.Cursor;

public class PromoCache {

    private static final int APP_ID = 0;

    /**
     * volatile lets the double-checked locking in getInstance hand out a fully built instance; the
     * inner null check keeps two racing threads from creating two.
     */
    private volatile static PromoCache instance;
    
    private PromoCache() {
    }
    
    public static PromoCache getInstance() {
        if (null == instance) {
            synchronized (PromoCache.class) {
                if (null == instance) {
                    instance = new PromoCache();
                }
            }
        }
        return instance;
    }

    /**
     * 保存数据
     * @param promo Promo
     */
    public void savePromo(Promo promo) {

        PromoDatabase db = PromoDBManager.getInstance().openDatabase(PromoDBManager.getDBHelper());

        try {
            // Removing the current server's row before inserting keeps one promotion per server
            // instead of a growing list.
            db.delete("promo_data", "app_id =? AND base_url =?", new String[]{String.valueOf(APP_ID), ServerConfig.baseUrl});

            ContentValues cv = new ContentValues();
            cv.put("app_id", APP_ID);
            cv.put("base_url", ServerConfig.baseUrl);
            cv.put("c_id", promo.cId);
            cv.put("c_u_id", promo.cUId);
            cv.put("time", promo.time);
            cv.put("start_time", promo.startTime);
            cv.put("end_time", promo.endTime);

            // A failed insert after the delete is only logged, which leaves the current server
            // with no cached promotion.
            db.insert("promo_data", "app_id", cv);
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            PromoDBManager.getInstance().closeDatabase();
        }
    }

    /**
     * 读取数据
     * @return Promo
     */
    public Promo loadPromo() {

        // Created before the query, so the caller always gets an object; its fields stay unset
        // when no row matches or the read fails.
        Promo promo = new Promo();

        PromoDatabase db = PromoDBManager.getInstance().openDatabase(PromoDBManager.getDBHelper());
        try {
            Cursor c = db.query("promo_data", null, "app_id =? AND base_url =?", new String[]{String.valueOf(APP_ID), ServerConfig.baseUrl}, null, null, null);
            if (null != c && c.moveToNext()) {
                promo.cId = c.getString(c.getColumnIndex("c_id"));
                promo.cUId = c.getString(c.getColumnIndex("c_u_id"));
                // All three time columns are read back as strings, whatever type the Promo fields
                // were saved from.
                promo.time = c.getString(c.getColumnIndex("time"));
                promo.startTime = c.getString(c.getColumnIndex("start_time"));
                promo.endTime = c.getString(c.getColumnIndex("end_time"));
            }
            db.closeCursor(c);
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            PromoDBManager.getInstance().closeDatabase();
        }
        return promo;
    }
}
