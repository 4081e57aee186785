/*
 * Builds the category_child_new subcategory table in either of two ways. One way is narrow:
 * createCategoryChildTable runs first, then addCategoryChildColumns adds the company and app
 * columns. The other is wide: recreateCategoryChildTable creates every column in one statement.
 * Both ways end with the same composite index, and every statement goes straight to execSQL with
 * no error handling.
 */
package com.bravano.vvportal.database.schema.tables;

import android.database.sqlite.SQLiteDatabase;

public class CategoryChildMigration {
    public static void createCategoryChildTable(SQLiteDatabase db) {
        // The statement has no IF NOT EXISTS, so it throws if category_child_new already exists;
        // run it once per database.
        db.execSQL("CREATE TABLE category_child_new(" +
                "category_child_id INTEGER DEFAULT 0," +
                "category_channel_id INTEGER DEFAULT 0," +
                "category_parent_id INTEGER DEFAULT 0," +
                "category_name TEXT DEFAULT ''," +
                "category_book_count INTEGER DEFAULT 0," +
                "category_open_book_count INTEGER DEFAULT 0," +
                "category_order INTEGER DEFAULT 0," +
                "category_cover_url TEXT DEFAULT ''" +
                ")");

        // The index leads with category_child_id, so SQLite can use it for lookups on the child id
        // alone or on the child id plus channel, parent and order in that order.
        db.execSQL("CREATE INDEX tbl_category_child_new_id_ci_pi_or ON category_child_new(" +
                "category_child_id," +
                "category_channel_id," +
                "category_parent_id," +
                "category_order" +
                ")");
    }

    /**
     * Needs the narrow table from createCategoryChildTable and may run only once, because ADD
     * fails on a column that already exists. The arguments become column defaults, so existing
     * rows take them; for example, bookCompanyId 7 gives every old row category_child_company_id
     * 7.
     */
    public static void addCategoryChildColumns(SQLiteDatabase db, int bookCompanyId, String bookCompanyIdentifier, String appIdentifier) {
        //所属的书城
        db.execSQL("ALTER TABLE category_child_new ADD category_child_company_id INTEGER  DEFAULT " + bookCompanyId);
        db.execSQL("ALTER TABLE category_child_new ADD category_child_company_identifier TEXT  DEFAULT " + bookCompanyIdentifier);
        //所属的app
        db.execSQL("ALTER TABLE category_child_new ADD category_child_app_id INTEGER  DEFAULT 1521770431");
        db.execSQL("ALTER TABLE category_child_new ADD category_child_app_identifier TEXT  DEFAULT " + appIdentifier);
    }

    public static void recreateCategoryChildTable(SQLiteDatabase db) {
        // Here the company and app columns default to 0 and '', not to the caller's values that
        // addCategoryChildColumns writes in.
        db.execSQL("CREATE TABLE category_child_new(" +
                "category_child_id INTEGER DEFAULT 0," +
                "category_child_app_id INTEGER DEFAULT 0," +
                "category_child_app_identifier TEXT DEFAULT ''," +
                "category_child_company_id INTEGER DEFAULT 0," +
                "category_child_company_identifier TEXT DEFAULT ''," +
                "category_channel_id INTEGER DEFAULT 0," +
                "category_parent_id INTEGER DEFAULT 0," +
                "category_name TEXT DEFAULT ''," +
                "category_book_count INTEGER DEFAULT 0," +
                "category_open_book_count INTEGER DEFAULT 0," +
                "category_order INTEGER DEFAULT 0," +
                "category_cover_url TEXT DEFAULT ''" +
                ")");

        db.execSQL("CREATE INDEX tbl_category_child_new_id_ci_pi_or ON category_child_new(" +
                "category_child_id," +
                "category_channel_id," +
                "category_parent_id," +
                "category_order" +
                ")");
    }
}
