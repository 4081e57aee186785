/*
 * Caches one distributor record per server in the encrypted promo database, with rows keyed by a
 * fixed app id and ServerConfig.baseUrl. A save deletes the matching row and inserts a new one,
 * and a load reads the first matching row. Both open the database through PromoDBManager and close
 * it in finally, and both log errors instead of throwing.
 */
package com.bravano.vvportal.promo.data.local;

import android.content.ContentValues;

import com.bravano.vvportal.config.ServerConfig;
import com.bravano.vvportal.logs.ErrorLogger;
import com.bravano.vvportal.promo.model.Distributor;

import net.sqlcipher.Cursor;

public class DistributorCache {

    private static final int APP_ID = 0;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance. The
     * second null check inside the lock stops two threads that both saw null from each creating
     * one.
     */
    private volatile static DistributorCache instance;
    
    private DistributorCache() {
    }
    
    public static DistributorCache getInstance() {
        if (null == instance) {
            synchronized (DistributorCache.class) {
                if (null == instance) {
                    instance = new DistributorCache();
                }
            }
        }
        return instance;
    }

    /**
     * 保存数据
     * @param distributor Distributor
     */
    public void saveDistributor(Distributor distributor) {

        PromoDatabase db = PromoDBManager.getInstance().openDatabase(PromoDBManager.getDBHelper());

        try {
            // Deleting first makes each save replace the row for the current server instead of
            // adding another.
            db.delete("distributor_data", "app_id =? AND base_url =?", new String[]{String.valueOf(APP_ID), ServerConfig.baseUrl});
            ContentValues cv = new ContentValues();
            cv.put("app_id", APP_ID);
            cv.put("base_url", ServerConfig.baseUrl);
            cv.put("distributor_id", distributor.distributorId);
            cv.put("promotion_id", distributor.promotionId);
            db.insert("distributor_data", "app_id", cv);
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            PromoDBManager.getInstance().closeDatabase();
        }
    }

    /**
     * 读取数据
     * @return Distributor
     */
    public Distributor loadDistributor() {

        // The object is created up front, so a missing row or a failed query returns a Distributor
        // with unset fields, never null.
        Distributor distributor = new Distributor();

        PromoDatabase db = PromoDBManager.getInstance().openDatabase(PromoDBManager.getDBHelper());
        try {
            // Rows are filtered by baseUrl, so after a switch of server the previous server's
            // record is not read.
            Cursor c = db.query("distributor_data", null, "app_id =? AND base_url =?", new String[]{String.valueOf(APP_ID), ServerConfig.baseUrl}, null, null, null);
            if (null != c && c.moveToNext()) {
                distributor.distributorId = c.getString(c.getColumnIndex("distributor_id"));
                distributor.promotionId = c.getString(c.getColumnIndex("promotion_id"));
            }
            db.closeCursor(c);
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            PromoDBManager.getInstance().closeDatabase();
        }
        return distributor;
    }
}
