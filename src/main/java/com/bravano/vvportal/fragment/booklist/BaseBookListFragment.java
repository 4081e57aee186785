/*
 * Base for book-store list pages that show a pull-to-refresh list of page sections fed by local
 * broadcasts. Subclasses call bindViews, setPageParams, setupRecyclerView and setListeners, and
 * they supply the adapter and the title-bar actions. onCreate restores or creates volleyTag and
 * then registers a DataReceiver whose page-specific actions end in that tag. loadPageData checks
 * the database cache on the app executor and, when needed, requests the page and hands the
 * response to PageDataParser with the tag. A "page_data_success" broadcast leads to
 * sendPageRequest, and the "return_page_data" reply is read from the activity's page cache and
 * given to the adapter. Journal flags derived from the first section control pull interception and
 * journal navigation, and they are saved with the tag.
 */
package com.bravano.vvportal.fragment.booklist;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.event.PaySuccessEvent;
import com.bravano.vvportal.activity.BookStoreActivity;
import com.bravano.vvportal.callback.BookListCallback;
import com.bravano.vvportal.customview.commontitlebar.SuperTitleBar;
import com.bravano.vvportal.customview.commontitlebar.TitleClickListener;
import com.bravano.vvportal.customview.pullrefreshlayout.PullRefreshRecyclerView;
import com.bravano.vvportal.customview.pullrefreshlayout.PullRefreshLayout;
import com.bravano.vvportal.database.core.manager.Database;
import com.bravano.vvportal.database.core.manager.DatabaseManager;
import com.bravano.vvportal.display.BookRules;
import com.bravano.vvportal.logs.ErrorLogger;
import com.bravano.vvportal.qr.BookItemCard;
import com.bravano.vvportal.qr.BookMarginConfig;
import com.bravano.vvportal.util.AppConfig;
import com.bravano.vvportal.util.RequestHelper;
import com.bravano.vvportal.api.ApiCallback;
import com.bravano.vvportal.api.DataApi;
import com.bravano.vvportal.navigation.ShelfStats;
import com.bravano.vvportal.recyclerview.adapter.channel.ChannelAdapter;
import com.bravano.vvportal.recyclerview.FadeItemAnimator;
import com.bravano.vvportal.parse.page.PageDataParser;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseBookListFragment extends BookStoreBaseFragment implements PullRefreshLayout.OnRefreshListener, BookListCallback {
    /**
     * Volley请求标签
     */
    protected String volleyTag;
    /**
     * Taken from the first section's pageIndex when data returns; a value of -1 leaves the search
     * button unchanged.
     */
    public int pageIndex;
    /**
     * Updated only in modes 1 and 3 through onPageSelected, and kept across recreation through the
     * saved state.
     */
    public boolean isJournalLastPage;
    public boolean isJournalWithSeries;
    public boolean isJournal;
    protected boolean isTablet;
    protected boolean isPhone;
    protected boolean isRtl;
    /**
     * True when pageDataId is 1; together with isModeThree it decides whether page selection
     * drives journal navigation.
     */
    private boolean isModeOne;
    private boolean isModeThree;
    protected BookStoreActivity bookStoreActivity;
    protected LinearLayoutManager layoutManager;
    protected PullRefreshRecyclerView pullRefreshView;
    protected RecyclerView recyclerView;
    protected ChannelAdapter adapter;
    protected SuperTitleBar titleBar;
    /**
     * Maps a data id to a scroll position. It is loaded from the activity's page cache under
     * volleyTag and written back there in onSaveInstanceState.
     */
    protected SparseIntArray scrollPositions;
    private DataReceiver dataReceiver;
    /**
     * 页内容类型
     */
    private int pageType;
    private int pageDataId;
    private int pageArg;

    private int channelAppId;

    public BaseBookListFragment() {
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void setListeners(View v) {
        pullRefreshView.setOnRefreshListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (layoutManager != null) {
                    // The last fully visible item is recorded on every scroll, so
                    // handleReturnPageData can scroll back to it after new data arrives.
                    setLastVisiblePosition(layoutManager.findLastCompletelyVisibleItemPosition());
                }
            }
        });

        titleBar.setTitleClickListener(new TitleClickListener() {
            @Override
            public void onLeftClick() {
                bookStoreActivity.onTitleLeftClick();
            }

            @Override
            public void onSearchClick() {
                BaseBookListFragment.this.search(null);
            }

            @Override
            public void onShareClick() {
                BaseBookListFragment.this.handleShare();
            }

            @Override
            public void onCartClick() {
                BaseBookListFragment.this.handleCart();
            }

            @Override
            public void onMenuClick() {
                BaseBookListFragment.this.handleMenu();
            }
        });

        // swallow touches so they do not reach views below
        v.setOnTouchListener((v1, event) -> true);
    }

    protected abstract void handleCart();

    protected abstract void handleShare();

    protected abstract void handleMenu();

    protected abstract void search(String coverId);

    protected void bindViews(View v, int pullRefreshId, int titleId) {
        pullRefreshView = v.findViewById(pullRefreshId);
        // The pull-refresh container's inner view is used as the list, so it must be a
        // RecyclerView or this cast fails.
        recyclerView = (RecyclerView) pullRefreshView.getRefreshView();
        titleBar = v.findViewById(titleId);
    }

    /**
     * Derives the journal flags from the first section. Example: style 15 with items [series,
     * book] gives isJournal true; the last item is not a series, but there are two items and the
     * first is a series, so isJournalWithSeries is true. [book] gives only isJournal. An empty
     * list, or a first section of any other style, leaves both flags false.
     */
    public void applyPageList(ArrayList<BookMarginConfig> pageList) {
        // Both flags are reset first, so every early return below leaves a consistent pair.
        isJournalWithSeries = false;
        isJournal = false;

        if (pageList.isEmpty()) {
            return;
        }

        BookMarginConfig bookMarginConfig = pageList.get(0);

        if (bookMarginConfig.style != 15) {
            return;
        }

        isJournal = true;

        if (bookMarginConfig.items.isEmpty()) {
            return;
        }

        BookItemCard lastBookItem = bookMarginConfig.items.get(bookMarginConfig.items.size() - 1);

        if (lastBookItem != null && lastBookItem.type == BookRules.TYPE_SERIES) {
            isJournalWithSeries = true;
            return;
        }

        if (bookMarginConfig.items.size() <= 1) {
            return;
        }

        BookItemCard firstBookItem = bookMarginConfig.items.get(0);

        if (firstBookItem == null || firstBookItem.type != BookRules.TYPE_SERIES) {
            return;
        }

        isJournalWithSeries = true;
    }

    protected abstract ChannelAdapter createAdapter(int pageDataId);

    protected void loadScrollPositions() {
        // A null result means nothing was cached for this tag, so an empty map is used.
        scrollPositions = bookStoreActivity.getPageDataCache().getScrollPositions(volleyTag);

        if (scrollPositions == null) {
            scrollPositions = new SparseIntArray();
        }
    }

    protected void updatePullState() {
        // Non-journal pages let the list intercept pulls, and journal pages do not, so this must
        // run after applyPageList has set isJournal.
        pullRefreshView.setPTRRecyclerViewIntercept(!isJournal);
    }

    private void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    private void updateSearchButton(int pageIndex) {
        // This only ever enables the button; a page index of -1 leaves it as it was.
        if (pageIndex != -1) {
            titleBar.setBtnSearchClickable(true);
        }
    }

    protected void setupRecyclerView() {
        // The adapter is built from pageDataId, so setPageParams must be called before this
        // method.
        adapter = createAdapter(pageDataId);
        recyclerView.setItemAnimator(new FadeItemAnimator());
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(bookStoreActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        updateSearchButton(pageIndex);
    }

    @Override
    public void onRefresh() {
        // Global flag that stays set until stopRefresh runs, either when data returns or when
        // loading fails.
        VVPApplication.instance.isRefreshing = true;
        if (pageType == -2) {
            loadLocalData();
        } else {
            loadPageData(false);
        }
        RequestHelper.refresh(volleyTag, volleyTag);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onPullOffset(float offset) {

    }

    protected void setPageParams(int pageDataId, int pageType, int channelAppId, int pageArg, int pageIndex) {
        setPageIndex(pageIndex);
        this.pageDataId = pageDataId;
        this.pageArg = pageArg;
        this.pageType = pageType;
        this.channelAppId = channelAppId;
        // The two modes are fixed here from pageDataId, and onPageSelected acts only when one of
        // them is true.
        this.isModeOne = pageDataId == 1;
        this.isModeThree = pageDataId == 3;
    }

    @Override
    public void onPageSelected(int position, boolean isLast) {
        if (isModeOne || isModeThree) {
            this.isJournalLastPage = isLast;
            bookStoreActivity.updateJournalNavigation(true);
        }
    }

    @Override
    protected void attachContext(Context context) {
        bookStoreActivity = (BookStoreActivity) getActivity();
    }

    protected void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // Without saved state the tag is the class name plus the current time, unique per
            // instance. After recreation the old tag is reused, so broadcasts and cached scroll
            // positions still match.
            volleyTag = getClass().getSimpleName() + System.currentTimeMillis();
            return;
        }

        volleyTag = savedInstanceState.getString("KEY_FRAG_VOLLEY_TAG");
        isJournalWithSeries = savedInstanceState.getBoolean("KEY_JOURNAL_WITH_SERIES", false);
        isJournal = savedInstanceState.getBoolean("KEY_JOURNAL", false);
        isJournalLastPage = savedInstanceState.getBoolean("KEY_JOURNAL_LAST_PAGE", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTablet = AppConfig.isTablet();
        isPhone = AppConfig.isPhone();
        isRtl = AppConfig.isRtl();
        // Must run before registerReceiver, because several of the action names the receiver
        // listens for embed volleyTag.
        restoreState(savedInstanceState);
        registerReceiver();
        EventBus.getDefault().register(this);
    }

    protected abstract void loadData(Bundle savedInstanceState);

    protected abstract void onDataLoaded();

    protected void loadLocalData() {
    }

    protected void loadPageData(boolean isFirstRequest) {
        loadPageData(isFirstRequest, VVPApplication.APP_ID);
    }

    protected void loadPageData(final boolean isFirstRequest, int requestType) {
        // With no network the failure path runs at once on the calling thread; onDataLoadFailed
        // moves the UI work to the main thread.
        if (DataApi.isNetworkAvailable()) {

            VVPApplication.instance.executor.execute(() -> {

                // The database is opened on the executor thread and closed in finally, whether the
                // request was sent, skipped or threw.
                Database db = DatabaseManager.getInstance().openDatabase();

                try {

                    boolean skipRequest = false;

                    if (pageType == -2) {
                        // On a first request with cached data nothing is sent; the cached page
                        // is shown. Later requests always go out.
                        if (isFirstRequest && DataApi.isPageDataCached(db, pageType, pageDataId, requestType)) {
                            skipRequest = true;
                        }
                    } else {
                        // Other page types check the channel cache by pageType alone; later
                        // requests are always sent.
                        if (isFirstRequest && DataApi.isChannelDataCached(db, pageType)) {
                            skipRequest = true;
                        }
                    }

                    if (!skipRequest) {
                        // Scope example for pageDataId 12: a single-scope request type gives "12",
                        // otherwise the app's scopeId comes first, giving "5,12" when scopeId is
                        // 5.
                        String scope = AppConfig.isSingleScope(requestType) ? pageDataId + "" : VVPApplication.instance.appInfo.scopeId + "," + pageDataId;
                        DataApi.requestPageData(volleyTag, scope, requestType, new ApiCallback() {
                            @Override
                            public void onSuccess(String resultStr, Map<String, String> responseHeaders) {
                                // Parsing runs on the callback's thread and receives volleyTag,
                                // the same suffix the receiver's page actions use.
                                PageDataParser.getInstance().parse(resultStr, pageType, pageDataId, requestType, volleyTag);
                            }

                            @Override
                            public void onError(Throwable e) {
                                onDataLoadFailed();
                            }
                        });
                    }

                } catch (Exception e) {
                    // An exception both reports the failure to the UI and is logged.
                    onDataLoadFailed();
                    ErrorLogger.log(e);
                } finally {
                    DatabaseManager.getInstance().closeDatabase();
                }
            });

        } else {
            onDataLoadFailed();
        }
    }

    private void onDataLoadFailed() {
        // Failures can arrive from the executor or network callbacks, so UI work is moved to the
        // main thread. A failure that arrives after onDetach has no activity left to tell.
        BookStoreActivity activity = bookStoreActivity;
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            activity.onPageDataFailed();
            stopRefresh();
        });
    }

    protected void sendPageRequest(boolean needDbData, boolean resetScroll, boolean initData) {
        // The three flags travel as extras, and handleReturnPageData reads the last two back under
        // the same keys from the reply intent.
        Intent intent = new Intent("get_rec_data");
        intent.putExtra("WHETHER_GET_DB_DATA", needDbData);
        intent.putExtra("WHETHER_CLEAR_PAGER_POSITION", resetScroll);
        intent.putExtra("WHETHER_SCROLL_RV", initData);
        intent.putExtra("PAGE_DATA_PAGE_VOLLEY_TAG", volleyTag);
        intent.putExtra("PAGE_DATA_ID", pageDataId);
        intent.putExtra("CHANNEL_APP_ID", channelAppId);
        LocalBroadcastManager.getInstance(VVPApplication.instance).sendBroadcast(intent);
    }

    private void registerReceiver() {
        dataReceiver = new DataReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Actions with the tag suffix match only this instance; the others are shared by every
        // list page.
        intentFilter.addAction("return_page_data" + volleyTag);
        intentFilter.addAction("page_data_success" + volleyTag);
        intentFilter.addAction("page_data_fail" + volleyTag);
        intentFilter.addAction("has_get_book_detail");
        intentFilter.addAction("login_success");
        intentFilter.addAction("logout_success");
        intentFilter.addAction("quit_viewer");
        intentFilter.addAction("update_item_success");
        intentFilter.addAction("update_item_list_success");
        intentFilter.addAction("quit_service_activity");
        intentFilter.addAction("app_get_app_info_success" + volleyTag);
        // Registered through ShelfStats and unregistered in onDestroy with the same receiver.
        ShelfStats.registerReceiver(dataReceiver, intentFilter);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (adapter != null) {
            // Holders paused in onStop are resumed, and the list is rebound, when the fragment
            // becomes visible again.
            adapter.resumeHolders();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (adapter != null) {
            adapter.pauseHolders();
        }
    }

    @Override
    public void saveScrollPosition(int pos, int dataId) {
        // Stores the position keyed by data id, overwriting any earlier value for that id.
        scrollPositions.put(dataId, pos);
    }

    protected abstract void onAppInfoReady();

    private void handleReturnPageData(Intent intent) {
        boolean resetPos = intent.getBooleanExtra("WHETHER_CLEAR_PAGER_POSITION", false);
        boolean initData = intent.getBooleanExtra("WHETHER_SCROLL_RV", false);
        // A missing cache entry is treated as an empty list, so the adapter is still updated and
        // refresh still stops.
        ArrayList<BookMarginConfig> pageList = bookStoreActivity.getPageDataCache().getPageList(pageDataId);
        if (pageList == null) {
            pageList = new ArrayList<>();
        }
        stopRefresh();
        // The saved scroll position is restored only if the adapter already held data before this
        // update, so a first fill starts at the top unless scrollToLastPosition is set.
        if (adapter.getDataCount() == 0) initData = false;
        if (!pageList.isEmpty()) {
            setPageIndex(pageList.get(0).pageIndex);
            updateSearchButton(pageIndex);
        }

        // The flags are applied before updatePullState and setData, so pull interception and the
        // adapter see the new journal state.
        applyPageList(pageList);
        updatePullState();
        adapter.setData(pageList, resetPos);

        if (initData || scrollToLastPosition) {
            final int position = getLastVisiblePosition();
            // Posted so the scroll runs after the new data is laid out; the null check covers a
            // layout manager that was never set up.
            recyclerView.post(() -> {
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            });
        }

        // Subclass hook that runs after the adapter holds the new data.
        onDataLoaded();
    }

    private void stopRefresh() {
        VVPApplication.instance.isRefreshing = false;
        if (pullRefreshView != null) {
            pullRefreshView.finishRefresh();
        }
    }

    private void reloadData() {
        // Resets to the top, then asks for database data with position reset and scroll restore
        // both on.
        setLastVisiblePosition(0);
        sendPageRequest(true, true, true);
    }

    @Override
    public void onDestroy() {
        ShelfStats.unregisterReceiver(dataReceiver);
        // Cancels any request still tagged with volleyTag, so a destroyed page gets no late
        // responses.
        VVPApplication.instance.cancelRequests(volleyTag);

        if (adapter != null) {
            adapter.releaseHolders();
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Cleared here, so onDataLoadFailed returns quietly when a failure arrives after detach.
        bookStoreActivity = null;
        super.onDetach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PaySuccessEvent event) {
        reloadData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("KEY_FRAG_VOLLEY_TAG", volleyTag);

        outState.putBoolean("KEY_JOURNAL_WITH_SERIES", isJournalWithSeries);
        outState.putBoolean("KEY_JOURNAL_LAST_PAGE", isJournalLastPage);
        outState.putBoolean("KEY_JOURNAL", isJournal);

        // Saved scroll positions go into the activity's page cache under volleyTag, where
        // loadScrollPositions finds them after recreation.
        bookStoreActivity.getPageDataCache().putScrollPositions(volleyTag, scrollPositions);
    }

    class DataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action != null) {

                // update_item_list_success is ignored when its PAGE_DATA_ID equals this page's id;
                // other ids, or a missing extra read as -1, trigger a reload that keeps the scroll
                // position.
                if (action.equals("quit_viewer") || action.equals("has_get_book_detail") || action.equals("update_item_success") || (action.equals("update_item_list_success") && !(intent.getIntExtra("PAGE_DATA_ID", -1) == pageDataId)) || action.equals("quit_service_activity")) {
                    sendPageRequest(true, false, false);

                } else if (action.equals("page_data_success" + volleyTag)) {
                    // New data for this tag: jump to the top and request the stored data with
                    // reset and scroll.
                    setLastVisiblePosition(0);
                    sendPageRequest(true, true, true);
                    ShelfStats.notifyPageDataUpdated();

                } else if (action.equals("page_data_fail" + volleyTag)) {
                    onDataLoadFailed();
                } else if (action.equals("return_page_data" + volleyTag)) {
                    handleReturnPageData(intent);
                } else if (action.equals("logout_success") || action.equals("login_success")) {
                    reloadData();
                } else if (action.contentEquals("app_get_app_info_success" + volleyTag)) {
                    onAppInfoReady();
                }
            }
        }
    }


}
