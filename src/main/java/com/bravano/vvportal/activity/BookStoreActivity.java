/*
 * Hosts the pages in R.id.page_container and serves their data requests. A page broadcasts
 * "get_rec_data" with its page id and tag. The receiver may then load the stored list into
 * PageDataCache. Either way it sends the same extras back as "return_page_data" plus the tag, so
 * only the page listening for that tag hears the reply. The cache also keeps each page's scroll
 * positions across recreation through the saved state. Search, options and recharge open as
 * further pages in the same container, through FragmentNavigator.
 */
package com.bravano.vvportal.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.api.DataApi;
import com.bravano.vvportal.fragment.booklist.BookStoreFragment;
import com.bravano.vvportal.navigation.FragmentNavigator;
import com.bravano.vvportal.navigation.ShelfStats;
import com.bravano.vvportal.parse.page.PageDataParser;
import com.bravano.vvportal.qr.BookMarginConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The launcher: a container for pages, starting with the book-store page for the page its intent
 * names ("PAGE_DATA_ID", default 1; "PAGE_TYPE", default 0). Pages ask it for their data with
 * "get_rec_data"; it reads the stored page into its cache and answers "return_page_data"+tag.
 */
public class BookStoreActivity extends Activity {
    /**
     * Shared by every page in this activity through getPageDataCache.
     */
    private final PageDataCache pageDataCache = new PageDataCache();
    private TextView pageStatus;
    private boolean journalNavigation;

    /**
     * Registered in onCreate and unregistered in onDestroy, so replies only flow while the
     * activity exists.
     */
    private final BroadcastReceiver recDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A request that names no page gets -1; it is still answered.
            int pageDataId = intent.getIntExtra("PAGE_DATA_ID", -1);
            if (intent.getBooleanExtra("WHETHER_GET_DB_DATA", false)) {
                // Whatever loadPageList returns, null included, replaces any earlier list cached
                // for this id.
                pageDataCache.putPageList(pageDataId, PageDataParser.getInstance().loadPageList(pageDataId));
            }
            // The reply carries the request's extras (scroll and pager flags) back to the page.
            Intent reply = new Intent(intent).setAction("return_page_data" + intent.getStringExtra("PAGE_DATA_PAGE_VOLLEY_TAG"));
            // For example, the tag "FRAG_BOOK_STORE" gives the action
            // "return_page_dataFRAG_BOOK_STORE". A missing tag gives "return_page_datanull".
            LocalBroadcastManager.getInstance(context).sendBroadcast(reply);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored before super.onCreate recreates the pages, so pages restoring themselves
        // already find their scroll positions.
        pageDataCache.restore(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_store);
        pageStatus = findViewById(R.id.page_status);
        // The same receiver object must go to unregisterReceiver in onDestroy.
        ShelfStats.registerReceiver(recDataReceiver, new IntentFilter("get_rec_data"));

        // Only on a first start. After recreation the fragment manager brings the page back
        // itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            BookStoreFragment fragment = BookStoreFragment.newInstance(intent.getIntExtra("PAGE_DATA_ID", 1),
                    intent.getIntExtra("PAGE_TYPE", 0), VVPApplication.APP_ID);
            // Other code can find this page by the tag "FRAG_BOOK_STORE".
            getFragmentManager().beginTransaction().add(R.id.page_container, fragment, "FRAG_BOOK_STORE").commit();
        }
    }

    public PageDataCache getPageDataCache() {
        return pageDataCache;
    }

    /**
     * Shows the failure text over the container. onPageDataLoaded hides it again.
     */
    public void onPageDataFailed() {
        pageStatus.setText(R.string.bookstore_page_failed);
        pageStatus.setVisibility(View.VISIBLE);
    }

    public void onPageDataLoaded() {
        pageStatus.setVisibility(View.GONE);
    }

    public void onTitleLeftClick() {
        onBackPressed();
    }

    /**
     * Journal pages turn sideways; enabled while such a page is shown.
     */
    public void updateJournalNavigation(boolean enabled) {
        // Only stored here.
        journalNavigation = enabled;
    }

    public void openSearch(String inputContent, int indexId) {
        // Search opens as a further page in the same container.
        FragmentNavigator.showSearch(getFragmentManager(), inputContent, R.id.page_container, null, indexId);
    }

    public void openOptions() {
        FragmentNavigator.showOptionFragment(getFragmentManager(), "FRAG_OPTION", null, null, R.id.page_container);
    }

    public void openRecharge() {
        FragmentNavigator.showRecharge(getFragmentManager(), R.id.page_container);
    }

    /**
     * Sends the page's address through Android's share sheet.
     */
    public void sharePage(int pageDataId) {
        // For page 7 the shared text is baseUrl + "page?scope=7&type=1521770431".
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, DataApi.getPageUrl(String.valueOf(pageDataId), VVPApplication.APP_ID));
        startActivity(Intent.createChooser(send, getString(R.string.bookstore_share)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The pages put their scroll positions into the cache while saving, so the cache goes last.
        super.onSaveInstanceState(outState);
        pageDataCache.save(outState);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no request arrives during teardown.
        ShelfStats.unregisterReceiver(recDataReceiver);
        super.onDestroy();
    }

    /**
     * Page lists by page id, scroll positions by page tag. The scroll positions outlive the
     * activity through its saved state.
     */
    public static class PageDataCache {
        /**
         * Only the scroll positions are saved. After recreation these lists start empty, and pages
         * must request them again through "get_rec_data".
         */
        private final SparseArray<ArrayList<BookMarginConfig>> pageLists = new SparseArray<>();
        /**
         * Keyed by page tag; each map takes a position key to a saved offset.
         */
        private final HashMap<String, SparseIntArray> scrollPositions = new HashMap<>();

        public ArrayList<BookMarginConfig> getPageList(int pageDataId) {
            return pageLists.get(pageDataId);
        }

        public void putPageList(int pageDataId, ArrayList<BookMarginConfig> pageList) {
            pageLists.put(pageDataId, pageList);
        }

        public SparseIntArray getScrollPositions(String tag) {
            return scrollPositions.get(tag);
        }

        public void putScrollPositions(String tag, SparseIntArray positions) {
            scrollPositions.put(tag, positions);
        }

        /**
         * Flattens each tag's map into key and value pairs. For example, keys {0, 3} with values
         * {120, 40} become [0, 120, 3, 40], stored under the tag in one nested bundle.
         */
        void save(Bundle outState) {
            Bundle saved = new Bundle();
            for (String tag : scrollPositions.keySet()) {
                SparseIntArray positions = scrollPositions.get(tag);
                // A tag mapped to null is left out of the saved state.
                if (positions == null) {
                    continue;
                }
                int[] pairs = new int[positions.size() * 2];
                for (int i = 0; i < positions.size(); i++) {
                    pairs[2 * i] = positions.keyAt(i);
                    pairs[2 * i + 1] = positions.valueAt(i);
                }
                saved.putIntArray(tag, pairs);
            }
            // Always written, even when empty, under the key that restore reads.
            outState.putBundle("PAGE_SCROLL_POSITIONS", saved);
        }

        void restore(Bundle savedInstanceState) {
            // With no saved state, or no bundle under the key, the cache stays empty.
            Bundle saved = savedInstanceState == null ? null : savedInstanceState.getBundle("PAGE_SCROLL_POSITIONS");
            if (saved == null) {
                return;
            }
            for (String tag : saved.keySet()) {
                int[] pairs = saved.getIntArray(tag);
                SparseIntArray positions = new SparseIntArray();
                // The test i + 1 < length reads whole pairs only; an odd last element is ignored.
                for (int i = 0; i + 1 < pairs.length; i += 2) {
                    positions.put(pairs[i], pairs[i + 1]);
                }
                scrollPositions.put(tag, positions);
            }
        }
    }
}
