/*
 * Book-store page that does all of its setup inside onCreateView: it inflates the layout, hands
 * the page id, page type and channel app id from its arguments to the BaseBookListFragment base,
 * binds views, sets up listeners and the list, then loads data. Loading restores the scroll
 * positions, sends a page request and then loads the page data. The cart, share, menu and search
 * actions are forwarded to the host activity.
 */
package com.bravano.vvportal.fragment.booklist;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.recyclerview.adapter.channel.ChannelAdapter;
import com.bravano.vvportal.recyclerview.adapter.channel.ChannelPageAdapter;

/**
 * The book-store page: the channel modules of one page from the content server.
 */
public class BookStoreFragment extends BaseBookListFragment {
    private int pageDataId;

    public static BookStoreFragment newInstance(int pageDataId, int pageType, int channelAppId) {
        BookStoreFragment fragment = new BookStoreFragment();
        Bundle args = new Bundle();
        args.putInt("PAGE_DATA_ID", pageDataId);
        args.putInt("PAGE_TYPE", pageType);
        args.putInt("CHANNEL_APP_ID", channelAppId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_book_store, container, false);
        Bundle args = getArguments();
        pageDataId = args.getInt("PAGE_DATA_ID");
        // pageDataId is also kept in a field, because handleShare needs it after onCreateView has
        // returned.
        setPageParams(pageDataId, args.getInt("PAGE_TYPE"), args.getInt("CHANNEL_APP_ID"), 0, -1);
        bindViews(v, R.id.book_store_list, R.id.book_store_title);
        setListeners(v);
        setupRecyclerView();
        // Runs last, after views, listeners and the list are ready, and receives
        // savedInstanceState so that it can tell a recreation from a first creation.
        loadData(savedInstanceState);
        return v;
    }

    @Override
    protected ChannelAdapter createAdapter(int pageDataId) {
        // Each adapter gets a new, empty SparseIntArray, so no map is shared between pages.
        return new ChannelPageAdapter(bookStoreActivity, new SparseIntArray(), 1);
    }

    /**
     * Shows the stored page at once; asks the server for it when none is stored yet.
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {
        loadScrollPositions();
        // The third argument is true only when the fragment is being recreated from saved state.
        sendPageRequest(true, false, savedInstanceState != null);
        // Called directly right after the request, so loadPageData(true) runs on every load.
        onAppInfoReady();
    }

    @Override
    protected void onAppInfoReady() {
        loadPageData(true);
    }

    @Override
    protected void onDataLoaded() {
        // The scroll back after recreation is done once.
        scrollToLastPosition = false;
        // The host activity is told each time page data finishes loading.
        bookStoreActivity.onPageDataLoaded();
    }

    @Override
    protected void handleCart() {
        bookStoreActivity.openRecharge();
    }

    @Override
    protected void handleShare() {
        bookStoreActivity.sharePage(pageDataId);
    }

    @Override
    protected void handleMenu() {
        bookStoreActivity.openOptions();
    }

    @Override
    protected void search(String coverId) {
        // pageIndex comes from the base class and is passed along with the coverId.
        bookStoreActivity.openSearch(coverId, pageIndex);
    }
}
