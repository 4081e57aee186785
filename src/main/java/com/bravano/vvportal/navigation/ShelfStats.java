/*
 * Sends change notices through the app-wide LocalBroadcastManager, which reaches only receivers
 * registered in this process. Entry and item removals carry the book id under EXTRA_BOOK_ID.
 * Stats, categories and page-data notices carry no extras. Pages register and unregister their
 * receivers through the same manager here, using an IntentFilter that names these actions.
 */
package com.bravano.vvportal.navigation;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.bravano.vvportal.VVPApplication;

/**
 * Tells the app's pages, over local broadcasts, that shelf or page data changed.
 */
public class ShelfStats {
    public static final String ACTION_ENTRY_REMOVED = "shelf_entry_removed";
    public static final String ACTION_ITEM_REMOVED = "shelf_item_removed";
    public static final String ACTION_STATS_CHANGED = "shelf_stats_changed";
    public static final String ACTION_CATEGORIES_CHANGED = "shelf_categories_changed";
    public static final String ACTION_PAGE_DATA_UPDATED = "page_data_updated";
    public static final String EXTRA_BOOK_ID = "book_id";

    private static LocalBroadcastManager broadcasts() {
        return LocalBroadcastManager.getInstance(VVPApplication.instance);
    }

    /**
     * The book id goes under EXTRA_BOOK_ID, so receivers of either removal action read it with the
     * same key.
     */
    private static void send(String action, int bookId) {
        broadcasts().sendBroadcast(new Intent(action).putExtra(EXTRA_BOOK_ID, bookId));
    }

    public static void onEntryRemoved(int bookId) {
        send(ACTION_ENTRY_REMOVED, bookId);
    }

    public static void onItemRemoved(int bookId) {
        send(ACTION_ITEM_REMOVED, bookId);
    }

    public static void refreshStats() {
        broadcasts().sendBroadcast(new Intent(ACTION_STATS_CHANGED));
    }

    public static void refreshCategories() {
        broadcasts().sendBroadcast(new Intent(ACTION_CATEGORIES_CHANGED));
    }

    public static void notifyPageDataUpdated() {
        broadcasts().sendBroadcast(new Intent(ACTION_PAGE_DATA_UPDATED));
    }

    /**
     * A receiver gets only the actions its filter names and must be unregistered through the same
     * manager to stop delivery.
     */
    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        broadcasts().registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        broadcasts().unregisterReceiver(receiver);
    }
}
