/*
 * Robolectric tests for FragmentNavigator's static helpers, run against the fragment manager of a
 * bare Activity. Each show call returns the tag under which it queues a page in RES. added then
 * commits, checks that the back stack grew by one, and checks the page's type and container, while
 * entries keeps the expected stack depth across one test. Listeners are dynamic proxies that
 * answer equals by identity, so the tests can tell which instance each page received. Further
 * cases cover timestamped tags, pages that a second call does not re-add, access records written
 * to the database, the input dialog on a pad and on a phone, listener refresh, and popping
 * recharge and the whole stack.
 */
package com.bravano.vvportal.navigation;

import static com.bravano.vvportal.navigation.FragmentNavigator.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;

import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.course.CourseContentFragment;
import com.bravano.vvportal.course.CourseDetailFragment;
import com.bravano.vvportal.database.core.manager.DatabaseManager;
import com.bravano.vvportal.fragment.*;
import com.bravano.vvportal.fragment.dialog.ChoiceDialog;
import com.bravano.vvportal.fragment.dialog.InputDialog;
import com.bravano.vvportal.listener.*;
import com.bravano.vvportal.microlib.favorite.FavoriteFragment;
import com.bravano.vvportal.promo.PromoFragment;
import com.bravano.vvportal.qr.BookEntry;
import com.bravano.vvportal.qr.BookItemCard;
import com.bravano.vvportal.qr.BookMarginConfig;
import com.bravano.vvportal.qr.CategoryData;
import com.bravano.vvportal.recharge.RechargeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragmentNavigatorTest {
    /**
     * The activity's root content view is the container for every page, so added can compare each
     * page's id with it.
     */
    private static final int RES = android.R.id.content;

    private FragmentManager fm;
    /**
     * Expected back-stack depth, raised by one on each added call; JUnit creates a new instance
     * per test, so it starts at zero each time.
     */
    private int entries;
    /**
     * One stub per listener type; equality is by instance, so assertions can tell which stub
     * reached which page.
     */
    ItemListener item = stub(ItemListener.class);
    BookListener book = stub(BookListener.class);
    SeriesListener series = stub(SeriesListener.class);
    ProgressListener progress = stub(ProgressListener.class);
    CategoryListener category = stub(CategoryListener.class);
    ChannelListener channel = stub(ChannelListener.class);
    ActionListener action = stub(ActionListener.class);
    ChannelCallback callback = stub(ChannelCallback.class);
    SecondaryChannelFragment.ChannelViewListener view = stub(SecondaryChannelFragment.ChannelViewListener.class);

    @Before
    public void setUp() {
        // Each test gets a new activity, so its fragment manager starts with an empty back stack.
        fm = Robolectric.buildActivity(Activity.class).setup().get().getFragmentManager();
    }

    private static <T> T stub(Class<T> type) {
        // The handler answers equals with reference identity (p == a[0]) and returns null for
        // every other call, so List.contains and assertEquals match a stub only against itself.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> "equals".equals(m.getName()) ? p == a[0] : null));
    }

    private static List<Object> list(Object... values) {
        return Arrays.asList(values);
    }

    /**
     * Unchecked cast: the type comes from the call site, so a wrong page type fails at the
     * assignment, not here.
     */
    private <T> T at(String tag) {
        return (T) fm.findFragmentByTag(tag);
    }

    // The page under tag, once checked to be in RES with one more back-stack entry.
    private <T extends Fragment> T added(String tag, Class<T> type) {
        // The show helpers only queue transactions, so without this commit the tag lookup and the
        // stack count would not see the new page.
        fm.executePendingTransactions();
        // Pre-increment makes each call demand exactly one more entry than the previous call did.
        assertEquals(++entries, fm.getBackStackEntryCount());
        assertTrue(tag, type.isInstance(at(tag)));
        assertEquals(RES, type.cast(at(tag)).getId());
        return at(tag);
    }

    @Test
    public void timeStampedPagesComeUnderTheirTagWithTheirArguments() {
        BookMarginConfig config = new BookMarginConfig();
        // Arguments passed: catId 5, childId 6, level 2, selected 3, read back below in that
        // order.
        String tag = showSecondaryChannel(fm, 5, 6, 2, RES, item, category, progress, channel, action, view, callback, true, 3);
        Bundle a = added(tag, SecondaryChannelFragment.class).getArguments();
        // The tag is the fixed prefix plus the page's own itemId argument, so the tag and the
        // stored id must agree.
        assertEquals("FRAG_SECONDARY_CHANNEL" + a.getLong("itemId"), tag);
        assertEquals(list(5, 6, 2, 3), list(a.getInt("catId"), a.getInt("childId"), a.getInt("level"), a.getInt("selected")));

        // Each added call here stacks its page on the previous one, so the expected depth grows by
        // one per line.
        a = added(showBookDetail(fm, 7, 3, "A", "tk", RES, book, series, progress, item), BookDetailFragment.class).getArguments();
        assertEquals(list(7, 3, "A", "tk"), list(a.getInt("bookId"), a.getInt("type"), a.getString("firstC"), a.getString("fbTk")));

        a = added(showSpecialDetail(fm, 8, 4, "B", "tk", RES, true, false), SpecialDetailFragment.class).getArguments();
        assertEquals(list(8, "tk", true, false), list(a.getInt("bookId"), a.getString("fbTk"), a.getBoolean("purchased"), a.getBoolean("background")));

        CategoryData data = new CategoryData();
        a = added(showCategoryDetail(fm, RES, data, item, category, book, config), CategoryDetailFragment.class).getArguments();
        assertEquals(list(data, config), list(a.getSerializable("data"), a.getSerializable("config")));

        a = added(showMoreColumn(fm, RES, config, true), SeriesMoreBtnFragment.class).getArguments();
        assertEquals(list(config, true), list(a.getSerializable("config"), a.getBoolean("isBook")));

        a = added(showMoreBook(fm, 1, "Top", 2, "/more", 3, "tk", RES, series, book, item, config), MoreBookFragment.class).getArguments();
        assertEquals(list(1, "Top", 2, "/more", 3, "tk", config), list(a.getInt("moduleIndex"), a.getString("moduleName"), a.getInt("seType"),
                a.getString("rqUrl"), a.getInt("colType"), a.getString("fbTk"), a.getSerializable("config")));

        a = added(showSeriesDetail(fm, 9, "S", 1, "C", "tk", RES, series, book, item), SeriesDetailFragment.class).getArguments();
        assertEquals(list(9, "S", 1, "C"), list(a.getInt("seriesId"), a.getString("seriesName"), a.getInt("hotFlag"), a.getString("firstC")));

        a = added(showCourseDetail(fm, 11, 10, "D", "tk", RES, book, series, progress, item), CourseDetailFragment.class).getArguments();
        assertEquals(list(11, 10), list(a.getInt("bookId"), a.getInt("type")));

        BookEntry entry = new BookEntry();
        // assertSame requires the stored argument to be the very entry that was passed in.
        assertSame(entry, added(showCourseContent(fm, entry, RES), CourseContentFragment.class).getArguments().getSerializable("bookEntry"));

        tag = showSearch(fm, "cats", RES, series, 4);
        a = added(tag, SearchFragment.class).getArguments();
        // The search page also carries its own tag among its arguments.
        assertEquals(list("cats", 4, tag), list(a.getString("inputContent"), a.getInt("indexId"), a.getString("tag")));
    }

    @Test
    public void twoSecondaryChannelsStackTwoPages() {
        String first = showSecondaryChannel(fm, 1, 0, 1, RES, item, category, progress, channel, action, view, callback, false, 0);
        // Spins until the wall clock moves past the captured millisecond, so the second tag cannot
        // repeat the first.
        for (long now = System.currentTimeMillis(); now == System.currentTimeMillis(); ) {
            SystemClock.sleep(1); // tags are stamped in ms
        }
        String second = showSecondaryChannel(fm, 2, 0, 1, RES, item, category, progress, channel, action, view, callback, false, 0);
        assertNotEquals(first, second);
        fm.executePendingTransactions();
        assertEquals(2, fm.getBackStackEntryCount());
        // Each tag resolves to its own page: catId 1 under the first tag and catId 2 under the
        // second.
        assertEquals(list(1, 2), list(flag(first, "catId"), flag(second, "catId")));
    }

    /**
     * Calls show twice with a commit in between, then added demands just one new back-stack entry,
     * proving the second call added no page.
     */
    private void twice(String tag, Class<? extends Fragment> type, Runnable show) {
        show.run();
        fm.executePendingTransactions();
        show.run();
        added(tag, type);
    }

    @Test
    public void singletonPagesAddNothingOnASecondCall() {
        BookItemCard card = new BookItemCard();
        twice("FRAG_INDEPENDENT_MESSAGE", MessageFragment.class, () -> showIndependentMessage(fm, RES, item));
        twice("FRAG_INDEPENDENT_ACTIVATE", ActivateFragment.class, () -> showIndependentActivate(fm, RES, item));
        twice("FRAG_WEB_URL_DETAIL", WebUrlDetailFragment.class, () -> showWebUrlDetail(fm, RES, item, action, null, card));
        twice("OPT", OptionFragment.class, () -> showOptionFragment(fm, "OPT", null, item, RES));
        twice("SEL", SelectorFragment.class, () -> showSelectorFragment(fm, "SEL", null, item, RES));
        twice("CHO", ChoiceDialog.class, () -> showChoiceDialog(fm, "CHO", null, RES));
        twice("INF", InfoFragment.class, () -> showInfoFragment(fm, "INF", item, RES));
        twice("SET", SettingsFragment.class, () -> showSettingsFragment(fm, "SET", item, RES));
        twice("ACT", ActivateFragment.class, () -> showActivateFragmentSecondary(fm, "ACT", item, RES));
        twice("MSG", MessageFragment.class, () -> showMessageFragment(fm, "MSG", true, item, RES));
        twice("NOT", NoticeFragment.class, () -> showNoticeFragment(fm, "NOT", true, item, RES));
        twice("SHE", ShelfFragment.class, () -> showShelfFragment(fm, "SHE", item, RES));
        twice("FAV", FavoriteFragment.class, () -> showFavoriteFragment(fm, "FAV", item, RES));
        twice("PRO", PromoFragment.class, () -> showPromoFragment(fm, "PRO", item, RES));
        twice("FRAG_RECHARGE", RechargeFragment.class, () -> showRecharge(fm, RES));

        // The independent helper sets independent true and isMine false; showMessageFragment
        // called with true gives the reverse.
        assertEquals(list(true, false, false, true), list(flag("FRAG_INDEPENDENT_MESSAGE", "independent"), flag("FRAG_INDEPENDENT_MESSAGE", "isMine"),
                flag("MSG", "independent"), flag("MSG", "isMine")));
        // Activate pages differ only in the independent flag, and the notice page's boolean
        // argument arrives as isClass.
        assertEquals(list(true, false, true), list(flag("FRAG_INDEPENDENT_ACTIVATE", "independent"), flag("ACT", "independent"), flag("NOT", "isClass")));
        WebUrlDetailFragment wu = at("FRAG_WEB_URL_DETAIL");
        // The card is stored as the "entry" argument, while the listeners are held in fields
        // rather than in the bundle.
        assertEquals(list(card, item, action), list(wu.getArguments().getSerializable("entry"), wu.itemListener, wu.actionListener));
        assertSame(item, ((PromoFragment) at("PRO")).itemListener);
    }

    /**
     * Bundle.get returns the raw value, or null when the key is absent.
     */
    private Object flag(String tag, String key) {
        return fm.findFragmentByTag(tag).getArguments().get(key);
    }

    @Test
    public void detailPagesRecordAVisitForTheCurrentUser() {
        // The user id is set on the application singleton, from which the detail helpers take the
        // user for each record.
        VVPApplication.instance.userInfo.userId = 42;
        showBookDetail(fm, 7, 3, "A", "tk", RES, book, series, progress, item);
        showSpecialDetail(fm, 8, 4, "B", "tk", RES, false, false);
        showCourseDetail(fm, 9, 10, "C", "tk", RES, book, series, progress, item);
        showSeriesDetail(fm, 10, "S", 0, "D", "tk", RES, series, book, item);

        StringBuilder rows = new StringBuilder();
        // Rows are read in insertion order (_id), so their order matches the four show calls.
        try (Cursor c = DatabaseManager.getInstance().openDatabase().getDb()
                .rawQuery("SELECT item_id, user_id, access_type, access_time FROM access_record ORDER BY _id", null)) {
            while (c.moveToNext()) {
                rows.append(list(c.getInt(0), c.getInt(1), c.getInt(2)));
                // Every row's access_time must equal the application's currentTime.
                assertEquals(VVPApplication.instance.currentTime, c.getLong(3));
            }
        } finally {
            // closeDatabase sits in finally so that the openDatabase above is always paired, even
            // when an assertion fails.
            DatabaseManager.getInstance().closeDatabase();
        }
        // Book, special and course details record access_type 1 under their book ids 7, 8 and 9;
        // the series detail records type 2 under series id 10.
        assertEquals("[7, 42, 1][8, 42, 1][9, 42, 1][10, 42, 2]", rows.toString());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void inputDialogIsADialogOnALandscapePad() {
        showInputDialog(fm, "INPUT", null, RES);
        fm.executePendingTransactions();
        InputDialog dialog = at("INPUT");
        assertTrue(dialog.getDialog().isShowing());
        // As a dialog the page has no container id (0), yet it still pushes one back-stack entry.
        assertEquals(list(0, 1), list(dialog.getId(), fm.getBackStackEntryCount()));
    }

    @Test
    public void inputDialogIsAPageOnAPhone() {
        InputDialog.InputListener listener = stub(InputDialog.InputListener.class);
        showInputDialog(fm, "INPUT", listener, RES);
        InputDialog dialog = added("INPUT", InputDialog.class);
        assertNull(dialog.getDialog());
        assertSame(listener, dialog.inputListener);
    }

    @Test
    public void refreshFragmentsHandsNewListenersToLivePagesByTag() throws Exception {
        // "", null and "FRAG_GONE" match no page, and refreshFragments must pass over them without
        // failing; every other tag names a live page created with null listeners.
        ArrayList<String> tags = new ArrayList<>(Arrays.asList("", null, "FRAG_GONE",
                showMoreBook(fm, 1, "M", 2, "/m", 3, "tk", RES, null, null, null, null),
                showSeriesDetail(fm, 2, "S", 0, "C", "tk", RES, null, null, null),
                showBookDetail(fm, 3, 1, "C", "tk", RES, null, null, null, null),
                showSearch(fm, "q", RES, null, 0),
                showIndependentMessage(fm, RES, null),
                showCategoryDetail(fm, RES, new CategoryData(), null, null, null, null),
                showSecondaryChannel(fm, 1, 0, 1, RES, null, null, null, null, null, null, null, false, 0),
                showIndependentActivate(fm, RES, null),
                showWebUrlDetail(fm, RES, null, null, null, null),
                showSpecialDetail(fm, 4, 1, "C", "tk", RES, false, false)));
        fm.executePendingTransactions();

        refreshFragments(fm, tags, book, progress, series, item, category, channel, action, view, callback);

        // The pages got null listeners; now each listener field holds a new one.
        int count = 0;
        // Skips the three tags that match no page.
        for (String tag : tags.subList(3, tags.size())) {
            // Every field declared directly on each page's class must now hold one of the
            // listeners just passed in.
            for (Field field : at(tag).getClass().getDeclaredFields()) {
                assertTrue(tag + " " + field.getName(), list(book, progress, series, item, category, channel, action, view, callback).contains(field.get(at(tag))));
                count++;
            }
        }
        // In tag order, the counts match the listener parameters each show call takes: 3, 3, 4, 1,
        // 1, 3, 7, 1 and 2, a total of 25. The special-detail page adds none.
        assertEquals(3 + 3 + 4 + 1 + 1 + 3 + 7 + 1 + 2, count);
    }

    @Test
    public void closeRechargePopsOnlyWhenRechargeIsOnTop() {
        showBookDetail(fm, 1, 1, "A", "tk", RES, null, null, null, null);
        fm.executePendingTransactions();
        // With book detail on top, closeRecharge leaves the stack unchanged.
        closeRecharge(fm);
        assertEquals(1, fm.getBackStackEntryCount());

        showRecharge(fm, RES);
        fm.executePendingTransactions();
        closeRecharge(fm);
        // The page is gone and the depth is checked with no extra commit, so the pop has already
        // run when closeRecharge returns.
        assertNull(at("FRAG_RECHARGE"));
        assertEquals(1, fm.getBackStackEntryCount());

        // Once search is stacked above recharge, closeRecharge must leave the recharge page in
        // place.
        showRecharge(fm, RES);
        showSearch(fm, "q", RES, null, 0);
        fm.executePendingTransactions();
        closeRecharge(fm);
        assertTrue(at("FRAG_RECHARGE") instanceof RechargeFragment);
    }

    @Test
    public void popAllBackStackEmptiesTheStack() {
        // Popping an empty stack must not fail.
        popAllBackStack(fm);
        String tag = showBookDetail(fm, 1, 1, "A", "tk", RES, null, null, null, null);
        showRecharge(fm, RES);
        showInfoFragment(fm, "INF", null, RES);
        fm.executePendingTransactions();
        assertEquals(3, fm.getBackStackEntryCount());

        // The assertions follow without a commit, so every entry is already popped and each page
        // has been removed from the manager.
        popAllBackStack(fm);
        assertEquals(0, fm.getBackStackEntryCount());
        assertEquals(list(null, null, null), list(at(tag), at("FRAG_RECHARGE"), at("INF")));
    }
}
