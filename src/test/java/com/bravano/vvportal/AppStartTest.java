/*
 * Runs under Robolectric and checks the app's start-up. It verifies that a freshly opened database
 * holds the expected tables, and that older category layouts brought forward by their column steps
 * match the current ones. It also checks that page names kept in theme preferences move into the
 * database when onCreate runs, and that saved settings, theme and book background read back
 * correctly. Tests that open the shared database through DatabaseManager close it in finally. The
 * two helpers return sets, so order plays no part in comparisons.
 */
package com.bravano.vvportal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.database.core.manager.DatabaseManager;
import com.bravano.vvportal.database.schema.tables.CategoryChildMigration;
import com.bravano.vvportal.database.schema.tables.CategoryMigration;
import com.bravano.vvportal.prefs.AppPrefs;
import com.bravano.vvportal.prefs.ThemePrefs;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The app's start, its database and its saved settings. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Collects table names only, so views and indexes listed in sqlite_master are left out.
     */
    private static Set<String> tables(SQLiteDatabase db) {
        Set<String> names = new HashSet<>();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        return names;
    }

    private static Set<String> columns(SQLiteDatabase db, String table) {
        Set<String> cols = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                // Each entry pairs a column's name with its declared type, for example "title
                // TEXT", so a column whose type differs makes the sets unequal.
                cols.add(c.getString(1) + " " + c.getString(2));
            }
        }
        return cols;
    }

    @Test
    public void freshDatabaseHasTheCurrentSchema() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase().getDb();
        try {
            // containsAll lets the database hold further tables; only these ten must exist.
            assertTrue(tables(db).containsAll(Set.of("series", "category_new", "category_child_new", "channel",
                    "series_channel_name", "page_data", "access_record", "shelf_item", "download", "course_cache")));
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @Test
    public void olderCategoryLayoutsPlusTheirStepsEndWithTheCurrentColumns() {
        // Two separate in-memory databases, so the stepped schema and the recreated schema cannot
        // see each other.
        SQLiteDatabase older = SQLiteDatabase.create(null);
        SQLiteDatabase current = SQLiteDatabase.create(null);
        CategoryMigration.createCategoryTable(older);
        CategoryMigration.addCategoryColumns(older, 7, "'c7'", "'app'");
        CategoryChildMigration.createCategoryChildTable(older);
        CategoryChildMigration.addCategoryChildColumns(older, 7, "'c7'", "'app'");
        CategoryMigration.recreateCategoryTable(current);
        CategoryChildMigration.recreateCategoryChildTable(current);

        // Names and types must match exactly; a missing, extra or retyped column on either side
        // fails.
        assertEquals(columns(current, "category_new"), columns(older, "category_new"));
        assertEquals(columns(current, "category_child_new"), columns(older, "category_child_new"));
    }

    @Test
    public void pageNamesMoveFromThemePreferencesIntoTheDatabaseAtStart() throws Exception {
        VVPApplication app = VVPApplication.instance;
        // ThemePrefs keeps the preferences of the first application made in this JVM.
        Field field = ThemePrefs.class.getDeclaredField("prefs");
        // The field is private and static, so it is read by reflection with null as the instance.
        field.setAccessible(true);
        SharedPreferences themePrefs = (SharedPreferences) field.get(null);
        // commit writes before returning, so onCreate sees both keys.
        themePrefs.edit().putString("page_name12", "Science").putInt("bg_color", 5).commit();

        app.onCreate();

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase().getDb();
        try {
            // The row is polled for rather than read once: the query is retried every 20 ms for up
            // to 5 seconds. If the row never appears, name stays null and the assert fails.
            long deadline = System.currentTimeMillis() + 5000;
            String name = null;
            while (name == null && System.currentTimeMillis() < deadline) {
                try (Cursor c = db.rawQuery("SELECT name_text FROM series_channel_name WHERE page_id = ? AND target_app_id = ?",
                        new String[]{"12", String.valueOf(VVPApplication.APP_ID)})) {
                    name = c.moveToFirst() ? c.getString(0) : null;
                }
                Thread.sleep(20);
            }
            assertEquals("Science", name);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
        // The move also removes the key from the theme preferences.
        assertFalse(themePrefs.contains("page_name12"));
    }

    @Test
    public void savedSettingsAndThemeComeBackIntoTheApplication() {
        VVPApplication app = VVPApplication.instance;
        // Saves twenty values in one call; the assertions below check five of them read back into
        // appInfo.
        AppPrefs.saveAppConfig(3, 1, 1, 2, 1, "2.0", "1.9", 1, "http://u", 1, "find", 1, "d.example",
                11, 12, 1, 13, 1, 1, "coin");
        // A fresh AppInfo makes sure the asserted values come from pushAppInfo rather than earlier
        // state.
        app.appInfo = new VVPApplication.AppInfo();
        AppPrefs.pushAppInfo();
        assertEquals(3, app.appInfo.appType);
        assertEquals(1, app.appInfo.categoryType);
        assertEquals("2.0", app.appInfo.forceUpdateVersion);
        assertEquals(13, app.appInfo.relOtherCompanyId);
        assertEquals("coin", app.appInfo.coinName);

        ThemePrefs.saveTheme(0xFF112233, "http://cover");
        // Likewise, a fresh Theme means the two values can only come from what saveTheme stored.
        app.theme = new VVPApplication.Theme();
        ThemePrefs.applyTheme();
        assertEquals(0xFF112233, app.theme.color);
        assertEquals("http://cover", app.theme.loginCoverUrl);

        // Three values saved together come back as an int array in the same order.
        AppPrefs.setBookBackgroundStr(255, 128, 0);
        assertArrayEquals(new int[]{255, 128, 0}, AppPrefs.getBookBackground());
        ((SharedPreferences) ReflectionHelpers.getStaticField(AppPrefs.class, "prefs")).edit()
                .putString("book_background_str", "red_green_blue").commit();
        // A stored string that does not parse as numbers, here "red_green_blue", yields null
        // rather than an array.
        assertNull(AppPrefs.getBookBackground());
    }
}
