/*
 * Stores theme values in a SharedPreferences file separate from AppPrefs and passes them to
 * VVPApplication.setThemeInfo: saveTheme stores and passes new values, applyTheme passes the
 * stored ones. migratePageEntries also moves page-name entries out of this file into the database.
 */
package com.bravano.vvportal.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.database.dao.page.PageRecorder;
import com.bravano.vvportal.database.core.manager.Database;

import java.util.Map;

public final class ThemePrefs {
    private static SharedPreferences prefs = VVPApplication.instance.getSharedPreferences("com.bravano.vvportal.theme", Context.MODE_PRIVATE);

    public static void applyTheme() {
        int bgColor = ThemePrefs.getBgColor();
        String loginCoverUrl = getLoginCoverUrl();

        VVPApplication.instance.setThemeInfo(bgColor, loginCoverUrl);
    }

    private static void setBgColor(int color) {
        prefs.edit().putInt("bg_color", color).apply();
    }

    private static void setLoginCoverUrl(String url) {
        prefs.edit().putString("login_cover_url", url).apply();
    }

    private static int getBgColor() {
        // An unset color falls back to the bg_main color resource, read on every call.
        return prefs.getInt("bg_color", VVPApplication.instance.getResources().getColor(R.color.bg_main));
    }

    private static String getLoginCoverUrl() {
        return prefs.getString("login_cover_url", "");
    }

    public static void saveTheme(int bgColor, String url) {
        setBgColor(bgColor);
        setLoginCoverUrl(url);

        VVPApplication.instance.setThemeInfo(bgColor, url);
    }

    // 将旧的 page_name<pageId> 条目迁移到数据库并删除
    public static void migratePageEntries(Database db, int appId) {
        Map<String, ?> entries = prefs.getAll();
        for (Map.Entry<String, ?> entry : entries.entrySet()) {
            String key = entry.getKey();
            if (key.startsWith("page_name")) {
                String pageIdText = key.substring("page_name".length());
                // Key "page_name42" leaves "42", so page 42. A non-numeric suffix throws
                // NumberFormatException and ends the loop, with entries handled before it already
                // removed.
                int pageId = Integer.parseInt(pageIdText);

                // toString turns whatever type was stored into the title text.
                String pageTitle = entry.getValue().toString();
                PageRecorder.savePageName(db, pageId, appId, pageTitle);

                // Each key is removed with its own apply after its title is saved to the database.
                prefs.edit().remove(key).apply();
            }
        }
    }
}
