/*
 * Builds category_new, the top-level category table. It is either created narrow by
 * createCategoryTable and then widened by addCategoryColumns, or created wide in one step by
 * recreateCategoryTable. Both ways end with the same columns and the same index on id, channel and
 * order.
 */
package com.bravano.vvportal.database.schema.tables;

import android.database.sqlite.SQLiteDatabase;

public class CategoryMigration {
    public static void createCategoryTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_new(" +
                "category_id INTEGER DEFAULT 0," +
                "category_channel_id INTEGER DEFAULT 0," +
                "category_name TEXT DEFAULT ''," +
                "category_book_count INTEGER DEFAULT 0," +
                "category_open_book_count INTEGER DEFAULT 0," +
                "category_order INTEGER DEFAULT 0," +
                "category_cover_url TEXT DEFAULT ''" +
                ")");
        // CREATE INDEX has no IF NOT EXISTS, so the index name must not already be used in this
        // database.
        db.execSQL("CREATE INDEX tbl_category_new_id_ci_or ON category_new(" +
                "category_id," +
                "category_channel_id," +
                "category_order" +
                ")");
    }

    /**
     * Needs category_new without these four columns, and a second run fails on the duplicate
     * column. The arguments become defaults, so rows already present take the caller's values; for
     * example, bookCompanyId 3 fills category_company_id with 3.
     */
    public static void addCategoryColumns(SQLiteDatabase db, int bookCompanyId, String bookCompanyIdentifier, String appIdentifier) {
        //所属的书城
        db.execSQL("ALTER TABLE category_new ADD category_company_id INTEGER  DEFAULT " + bookCompanyId);
        db.execSQL("ALTER TABLE category_new ADD category_company_identifier TEXT  DEFAULT " + bookCompanyIdentifier);
        //所属的app
        db.execSQL("ALTER TABLE category_new ADD category_app_id INTEGER  DEFAULT 1521770431");
        db.execSQL("ALTER TABLE category_new ADD category_app_identifier TEXT  DEFAULT " + appIdentifier);
    }

    public static void recreateCategoryTable(SQLiteDatabase db) {
        // Rows inserted later without owner columns get 0 and '' here, not the values that
        // addCategoryColumns writes in as defaults.
        db.execSQL("CREATE TABLE category_new(" +
                "category_id INTEGER DEFAULT 0," +
                "category_company_id INTEGER DEFAULT 0," +
                "category_company_identifier TEXT DEFAULT ''," +
                "category_app_id INTEGER DEFAULT 0," +
                "category_app_identifier TEXT DEFAULT ''," +
                "category_channel_id INTEGER DEFAULT 0," +
                "category_name TEXT DEFAULT ''," +
                "category_book_count INTEGER DEFAULT 0," +
                "category_open_book_count INTEGER DEFAULT 0," +
                "category_order INTEGER DEFAULT 0," +
                "category_cover_url TEXT DEFAULT ''" +
                ")");
        db.execSQL("CREATE INDEX tbl_category_new_id_ci_or ON category_new(" +
                "category_id," +
                "category_channel_id," +
                "category_order" +
                ")");
    }
}
