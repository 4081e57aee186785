/*
 * Exercises BookStoreFragment inside BookStoreActivity end to end, against a local ContentServer
 * serving page JSON. The Screen helpers pull the list, run the main looper until a condition
 * holds, and read the visible texts. The tests cover the first fetch, refresh success and failure,
 * the journal flags a page sets, reload on a PaySuccessEvent, cleanup on destroy, a load finishing
 * after the page is gone, state kept across recreation, and the title-bar search. tearDown
 * destroys the activity unless a test already did so, and stops any server.
 */
package com.bravano.vvportal.fragment.booklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import cn.touchv.aJdjv62.R;

import com.android.volley.Request;
import com.bravano.contentserver.ContentServer;
import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.activity.BookStoreActivity;
import com.bravano.vvportal.config.ServerConfig;
import com.bravano.vvportal.customview.pullrefreshlayout.PullRefreshLayout;
import com.bravano.vvportal.event.PaySuccessEvent;
import com.bravano.vvportal.fragment.SearchFragment;
import com.bravano.vvportal.parse.page.PageDataParser;
import com.bravano.vvportal.qr.BookItemCard;
import com.bravano.vvportal.qr.BookMarginConfig;
import com.bravano.vvportal.tools.Screen;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The book-store page as a person uses it: launch, pull to refresh, pay, leave, turn the screen. */
@RunWith(RobolectricTestRunner.class)
public class BookStorePageTest {
    /**
     * Two modules: a titled showType 2 module with one book, and a showType 13 module whose items
     * are titled, carry only a fallbackTitle, or carry no title at all.
     */
    private static final String PAGE = "{\"modules\":[{\"showType\":2,\"style\":2,\"title\":\"New this week\",\"items\":[{\"title\":\"Harbour\",\"type\":1}]},"
            + "{\"showType\":13,\"items\":[{\"title\":\"Author talk\",\"type\":1},{\"fallbackTitle\":\"Club\"},{\"type\":1}]}]}";
    private ContentServer server;
    private ActivityController<BookStoreActivity> controller;
    private BookStoreActivity activity;
    private BookStoreFragment page;

    /**
     * Launches the activity and finds the fragment by its tag. The settle call passes a condition
     * that is never true, so the screen settles for the full 300.
     */
    private void launch() throws Exception {
        controller = Robolectric.buildActivity(BookStoreActivity.class).setup();
        activity = controller.get();
        page = (BookStoreFragment) activity.getFragmentManager().findFragmentByTag("FRAG_BOOK_STORE");
        Screen.settle(activity, () -> false, 300);
    }

    /**
     * A refresh must start as soon as the list is pulled and stop within 10000. The application's
     * isRefreshing flag must also be off again.
     */
    private void refresh() throws Exception {
        PullRefreshLayout list = activity.findViewById(R.id.book_store_list);
        Screen.pull(list);
        assertTrue(list.isRefreshing());
        Screen.settle(activity, () -> !list.isRefreshing(), 10000);
        assertFalse(list.isRefreshing());
        assertFalse(VVPApplication.instance.isRefreshing);
    }

    private boolean failureShown() {
        return activity.findViewById(R.id.page_status).getVisibility() == View.VISIBLE;
    }

    @After
    public void tearDown() {
        // Some tests destroy or recreate the activity themselves, so it is destroyed here only
        // while still alive.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void openingFetchesThePageAndRefreshShowsTheServedPage() throws Exception {
        server = Screen.serve("{\"modules\":[{\"showType\":2,\"items\":[{\"title\":\"Harbour\",\"type\":1}]}]}");
        launch();
        // nothing is stored yet, so opening the page asks the server for it
        Screen.settle(activity, () -> page.adapter.getDataCount() == 1, 5000);
        assertEquals(1, page.adapter.getDataCount());
        // putPage stores the two-module page under the key 1 and the app id, so the next refresh
        // serves it.
        server.putPage("1", VVPApplication.APP_ID, PAGE);
        refresh();
        assertEquals(2, page.adapter.getDataCount());
        // The two modules have different show types and so different view types. The screen text
        // shows the fallbackTitle Club after Author talk, and never the word null for the untitled
        // item.
        assertNotEquals(page.adapter.getItemViewType(0), page.adapter.getItemViewType(1));
        String screen = Screen.texts(activity.getWindow().getDecorView());
        assertTrue(screen, screen.contains("New this week\n") && screen.contains("Harbour\n")
                && screen.contains("Author talk\nClub\n") && !screen.contains("null"));
        assertFalse(failureShown());
    }

    @Test
    public void failedRefreshSaysSoAndStops() throws Exception {
        // A response that is not page JSON shows the failure status and leaves no data.
        server = Screen.serve("<html>not a page</html>");
        launch();
        refresh();
        assertTrue(failureShown());
        assertEquals(0, page.adapter.getDataCount());

        server.putPage("1", VVPApplication.APP_ID, PAGE);
        refresh();
        assertFalse(failureShown());

        // With the server gone the failure shows again, yet the two modules already loaded stay in
        // the adapter.
        server.stop();
        refresh();
        assertTrue(failureShown());
        assertEquals(2, page.adapter.getDataCount());
    }

    @Test
    public void journalPageSetsFlagsAndTurnsPullOff() throws Exception {
        // A style 15 module with a type 14 item marks the page as a journal with series and
        // disables pulling the list.
        server = Screen.serve("{\"modules\":[{\"showType\":15,\"style\":15,\"items\":[{\"type\":1},{\"type\":14}]}]}");
        launch();
        Screen.settle(activity, () -> page.isJournal, 5000);
        assertTrue(page.isJournal && page.isJournalWithSeries);
        assertFalse(activity.findViewById(R.id.book_store_list).isEnabled());

        // a series first counts with two items or more; a style other than 15 is no journal
        assertTrue(journalFlags(15, 14, 1)[1]);
        assertFalse(journalFlags(15, 1)[1]);
        boolean[] notJournal = journalFlags(3, 14);
        assertFalse(notJournal[0] || notJournal[1]);
    }

    /**
     * Builds one module of the given style with a card per item type, and hands it straight to
     * applyPageList without going through the server.
     */
    private boolean[] journalFlags(int style, int... itemTypes) {
        BookMarginConfig module = new BookMarginConfig();
        module.style = style;
        for (int type : itemTypes) {
            BookItemCard card = new BookItemCard();
            card.type = type;
            module.items.add(card);
        }
        ArrayList<BookMarginConfig> pageList = new ArrayList<>();
        pageList.add(module);
        page.applyPageList(pageList);
        return new boolean[]{page.isJournal, page.isJournalWithSeries};
    }

    @Test
    public void paySuccessReloadsTheStoredPage() throws Exception {
        launch();
        // The page is parsed and stored under the context elsewhere, and the open page shows none
        // of it after 200. A PaySuccessEvent then makes it reload what is stored, giving the two
        // modules.
        PageDataParser.getInstance().parse(PAGE, 0, 1, VVPApplication.APP_ID, "elsewhere");
        Screen.settle(activity, () -> false, 200);
        assertEquals(0, page.adapter.getDataCount());
        EventBus.getDefault().post(new PaySuccessEvent());
        Screen.settle(activity, () -> page.adapter.getDataCount() == 2, 5000);
        assertEquals(2, page.adapter.getDataCount());
    }

    @Test
    public void destroyUnregistersAndCancelsThePagesRequests() throws Exception {
        // The socket accepts connections but never answers, so the request stays pending until it
        // is cancelled.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            ServerConfig.baseUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            // Snapshots the keys of the LocalBroadcastManager's private mReceivers before launch,
            // so the test can check afterwards that every receiver the page registered is gone.
            Map<?, ?> receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()), "mReceivers");
            Set<Object> before = new HashSet<>(receivers.keySet());
            launch();
            List<Request<?>> requests = new CopyOnWriteArrayList<>();
            // Collects requests as their events arrive. The first one recorded after the pull must
            // carry the fragment's volleyTag.
            VVPApplication.instance.requestQueue.addRequestEventListener((request, event) -> requests.add(request));
            Screen.pull(activity.findViewById(R.id.book_store_list));
            Screen.settle(activity, () -> !requests.isEmpty(), 5000);
            Request<?> request = requests.get(0);
            assertEquals(page.volleyTag, request.getTag());

            // Destroying must cancel that request, unregister the fragment from EventBus and leave
            // the receivers as they were before launch.
            controller.pause().stop().destroy();
            assertTrue(request.isCanceled());
            assertFalse(EventBus.getDefault().isRegistered(page));
            assertEquals(before, new HashSet<>(receivers.keySet()));
        }
    }

    @Test
    public void aLoadFailingAfterThePageIsLeftIsDropped() throws Exception {
        server = Screen.serve(PAGE);
        launch();
        server.stop();
        // The application executor is swapped for a single thread held busy by a latch, so the
        // page's load waits in its queue.
        ExecutorService executor = VVPApplication.instance.executor;
        CountDownLatch busy = new CountDownLatch(1);
        VVPApplication.instance.executor = Executors.newSingleThreadExecutor();
        try {
            VVPApplication.instance.executor.execute(() -> {
                try {
                    busy.await();
                } catch (InterruptedException ignored) {
                }
            });
            Screen.pull(activity.findViewById(R.id.book_store_list));
            Screen.settle(activity, () -> VVPApplication.instance.isRefreshing, 5000);
            // the page is left while its load still waits for the executor; the load then fails
            controller.pause().stop().destroy();
            // Releasing the latch lets the load run and fail after the page is gone. The looper is
            // then pumped for about a second so that the result is delivered, and the test passes
            // if that raises nothing.
            busy.countDown();
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
        } finally {
            // The replacement executor is shut down and the original put back for other tests.
            VVPApplication.instance.executor.shutdown();
            VVPApplication.instance.executor = executor;
        }
    }

    @Test
    public void scrollPositionsComeBackAfterRecreation() throws Exception {
        launch();
        // saveScrollPosition(4, 7) stores position 4 under key 7. After recreate, the new fragment
        // must have kept both that map and the same volleyTag.
        page.saveScrollPosition(4, 7);
        String tag = page.volleyTag;
        activity = controller.recreate().get();
        page = (BookStoreFragment) activity.getFragmentManager().findFragmentByTag("FRAG_BOOK_STORE");
        assertEquals(tag, page.volleyTag);
        assertEquals(4, page.scrollPositions.get(7));
    }

    @Test
    public void titleBarSearchOpensTheSearchPage() throws Exception {
        server = Screen.serve(PAGE);
        launch();
        View search = activity.findViewById(R.id.title_search);
        // Search stays disabled after launch, and a refresh serving a module with pageIndex 0
        // enables it. Clicking it adds a SearchFragment once pending transactions run.
        assertFalse(search.isEnabled());
        server.putPage("1", VVPApplication.APP_ID, "{\"modules\":[{\"showType\":2,\"pageIndex\":0,\"items\":[{\"type\":1}]}]}");
        refresh();
        assertTrue(search.isEnabled());
        search.performClick();
        activity.getFragmentManager().executePendingTransactions();
        assertTrue(activity.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SearchFragment));
    }
}
