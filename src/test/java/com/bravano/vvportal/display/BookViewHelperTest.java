/*
 * Pins down BookViewHelper's display rules. These cover the mode and tab a book entry gets from
 * its style, free flag, charge type and the signed-in user type, and how the action button,
 * time-ago, validity and price texts are rendered. They also cover which labels a book detail
 * fills, how a pager's scroller is replaced, and how pages and grid sizes are computed. Views are
 * plain widgets built on the application context, and drawables are identified through Robolectric
 * shadows by the resource they were created from. Times are seconds since the epoch, and expected
 * dates are formatted with the same pattern and locale the helper is expected to use.
 */
package com.bravano.vvportal.display;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.info.BookInfoUpdater;
import com.bravano.vvportal.pager.ScrollerProxy;
import com.bravano.vvportal.qr.BookDetail;
import com.bravano.vvportal.qr.BookEntry;
import com.bravano.vvportal.qr.BookInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BookViewHelperTest {
    /**
     * Seconds in a day. Every time here is in seconds, since now() divides the millisecond clock
     * by 1000.
     */
    private static final long DAY = 86400;

    private final VVPApplication app = VVPApplication.instance;
    private final Resources res = app.getResources();

    /**
     * Puts the user type back to 0 after each test, because some tests sign in as type 2 and the
     * display modes depend on it.
     */
    @After
    public void signOut() {
        app.userInfo.type = 0;
    }

    /**
     * free is a Boolean so that a test can pass null, the case where the charge type decides the
     * mode.
     */
    private static BookEntry entry(int style, Boolean free, int chargeType) {
        BookEntry e = new BookEntry();
        e.style = style;
        e.free = free;
        e.chargeType = chargeType;
        return e;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Formats a seconds timestamp with the date pattern held in resource sts_19033 and the default
     * locale, giving the text the validity helper is expected to show.
     */
    private String day(long seconds) {
        return new SimpleDateFormat(res.getString(R.string.sts_19033), Locale.getDefault()).format(new Date(seconds * 1000));
    }

    @Test
    public void displayModeAndTabStyleForFreeAndPaidEntries() {
        // style -> tab style: 1 and 4 read, 3 buy, 2 login only for a signed-in user of type 2, others buy
        int[] styles = {1, 2, 3, 4, 7};
        // These arrays run parallel to styles. tabs holds getTabStyle for each style, and
        // freeModes holds the display mode of a free entry with charge type 1 while signed out. A
        // non-free entry with charge type 0 gets mode 2 for every style, and passing true to
        // getTabStyle turns style 3's buy tab into 0.
        int[] tabs = {0, 0, 2, 0, 2};
        int[] freeModes = {2, 2, 0, 2, 0};
        for (int i = 0; i < styles.length; i++) {
            assertEquals(tabs[i], BookViewHelper.getTabStyle(styles[i], false));
            assertEquals(freeModes[i], BookViewHelper.getBookDisplayMode(entry(styles[i], true, 1)));
            assertEquals(2, BookViewHelper.getBookDisplayMode(entry(styles[i], false, 0)));
        }
        assertEquals(0, BookViewHelper.getTabStyle(3, true));

        // Once signed in as type 2, a free style-2 entry gets mode 1 instead of 2, but
        // limitReading sends it back to 2.
        app.userInfo.type = 2;
        assertEquals(1, BookViewHelper.getBookDisplayMode(entry(2, true, 1)));
        BookEntry limited = entry(2, true, 1);
        limited.limitReading = true;
        assertEquals(2, BookViewHelper.getBookDisplayMode(limited));

        // without a free flag the charge type decides
        assertEquals(0, BookViewHelper.getBookDisplayMode(entry(3, null, 0)));
        assertEquals(2, BookViewHelper.getBookDisplayMode(entry(3, null, 1)));
    }

    @Test
    public void actionButtonIconAndTagForBuyLoginAndRead() {
        // One button is reused across the calls, so the later checks can see which icon an earlier
        // call left on it.
        ImageView button = new ImageView(app);
        // The return value and the tag under book_set_action_free_type carry the same mode: 2 for
        // the paid style-3 entry, shown with the buy icon.
        assertEquals(2, BookViewHelper.bindActionButton(true, entry(3, false, 1), button, false));
        assertEquals(2, button.getTag(R.id.book_set_action_free_type));
        assertEquals(R.mipmap.btn_book_set_buy, shadowOf(button.getDrawable()).getCreatedFromResId());

        app.userInfo.type = 2;
        // Signed in as type 2, a style-2 entry gives mode 1, shown with the login_2 icon and made
        // visible.
        assertEquals(1, BookViewHelper.bindActionButton(false, entry(2, false, 1), button, false));
        assertEquals(1, button.getTag(R.id.book_set_action_free_type));
        assertEquals(R.mipmap.btn_book_set_login_2, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, button.getVisibility());

        // hidden: the tag still tells the click handler what to do, the icon is left alone
        assertEquals(0, BookViewHelper.bindActionButton(true, entry(1, false, 1), button, true));
        assertEquals(0, button.getTag(R.id.book_set_action_free_type));
        assertEquals(R.mipmap.btn_book_set_login_2, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, button.getVisibility());
        // Once shown again, the same style-1 entry gets its read icon.
        BookViewHelper.bindActionButton(true, entry(1, false, 1), button, false);
        assertEquals(R.mipmap.btn_book_set_read, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void timeAgoText() {
        // Thirty seconds still reads as one minute, and ninety minutes is cut down to 1 whole
        // hour. Thirty hours reads Yesterday, and three days falls back to the date, prefixed with
        // Updated when the detailed form is asked for.
        long now = now();
        assertEquals("1m ago", BookViewHelper.formatTimeAgo(app, now - 30));
        assertEquals("1 hours ago", BookViewHelper.formatTimeAgoDetailed(app, now - 90 * 60, true));
        assertEquals("Yesterday", BookViewHelper.formatTimeAgo(app, now - 30 * 3600));
        long threeDays = now - 3 * DAY;
        assertEquals("Updated " + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(threeDays * 1000)),
                BookViewHelper.formatTimeAgoDetailed(app, threeDays, true));
    }

    @Test
    public void validityText() {
        TextView view = new TextView(app);
        long now = now();

        // A BookInfo with no valid days and no times reads as unlimited. The last argument picks
        // the form, and with 0 the view is hidden instead of filled.
        BookInfo unlimited = new BookInfo();
        BookViewHelper.setValidityText(true, view, unlimited, res, 1);
        assertEquals("∞ Unlimited", view.getText().toString());
        assertEquals(View.VISIBLE, view.getVisibility());
        BookViewHelper.setValidityText(true, view, unlimited, res, 0);
        assertEquals(View.INVISIBLE, view.getVisibility());

        BookInfo days = new BookInfo();
        days.validDays = 30;
        days.startTime = now - DAY;
        days.endTime = now + 10 * DAY;
        // With validDays set, form 0 shows the end date while ten days remain, the whole days left
        // when three and a half remain, and Expired once the end has passed. Form 2 names the
        // valid days whatever the end time.
        BookViewHelper.setValidityText(false, view, days, res, 0);
        assertEquals("Valid until " + day(days.endTime), view.getText().toString());
        days.endTime = now + 3 * DAY + DAY / 2;
        BookViewHelper.setValidityText(false, view, days, res, 0);
        assertEquals("3 days left", view.getText().toString());
        days.endTime = now - 60;
        BookViewHelper.setValidityText(false, view, days, res, 0);
        assertEquals("Expired", view.getText().toString());
        BookViewHelper.setValidityText(false, view, days, res, 2);
        assertEquals("Valid for 30 days", view.getText().toString());

        // Without valid days, the start and end times form a range. In form 2 a future window adds
        // the sts_13055 suffix, a current one sts_13056, and a past one reads Expired. Form 1
        // always shows the bare range, even when the window is over.
        BookInfo period = new BookInfo();
        long[][] windows = {{now + DAY, now + 5 * DAY}, {now - DAY, now + DAY}, {now - 5 * DAY, now - DAY}};
        String[] suffixes = {res.getString(R.string.sts_13055), res.getString(R.string.sts_13056), null};
        for (int i = 0; i < windows.length; i++) {
            period.startTime = windows[i][0];
            period.endTime = windows[i][1];
            BookViewHelper.setValidityText(false, view, period, res, 2);
            String range = day(period.startTime) + " to " + day(period.endTime);
            assertEquals(suffixes[i] == null ? "Expired" : range + suffixes[i], view.getText().toString());
            BookViewHelper.setValidityText(false, view, period, res, 1);
            assertEquals(range, view.getText().toString());
        }
    }

    @Test
    public void priceLabelsByStyle() {
        TextView price = new TextView(app);
        TextView label = new TextView(app);

        // Style 1 is labelled Free with the plain, unstruck price ¥12.00 beside it. Style 2 is
        // labelled Members free.
        BookEntry e = entry(1, false, 1);
        e.price = 12;
        BookViewHelper.setPriceLabels(e, price, label);
        assertEquals("Free", label.getText().toString());
        assertEquals("¥12.00", price.getText().toString());
        assertFalse((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        e.style = 2;
        BookViewHelper.setPriceLabels(e, price, label);
        assertEquals("Members free", label.getText().toString());

        // other styles: the sale price inside its window, the original struck through only when higher
        e.style = 3;
        e.price = 30;
        e.salePrice = 20;
        e.originalPrice = 40;
        // The sale window is set around app.currentTime, the clock getEffectivePrice reads, so the
        // sale price 20 is in force and the higher original 40 is shown struck through.
        e.saleStartTime = app.currentTime - 100;
        e.saleEndTime = app.currentTime + 100;
        BookViewHelper.setPriceLabels(e, price, label);
        assertEquals("¥20.00", label.getText().toString());
        assertEquals("¥40.00", price.getText().toString());
        assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // With the sale over and the original equal to the price 30, nothing is struck. The strike
        // flag left by the previous call is cleared, and the price view is left invisible.
        e.saleEndTime = app.currentTime - 10;
        e.originalPrice = 30;
        BookViewHelper.setPriceLabelsHideable(e, price, label, false);
        assertEquals("¥30.00", label.getText().toString());
        assertFalse((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.INVISIBLE, price.getVisibility());

        // Style 4 hides the label.
        e.style = 4;
        BookViewHelper.setPriceLabels(e, price, label);
        assertEquals(View.INVISIBLE, label.getVisibility());
    }

    @Test
    public void labelChecksAllEmptyVersusFilled() {
        TextView[] v = new TextView[6];
        for (int i = 0; i < v.length; i++) {
            v[i] = new TextView(app);
        }
        // A detail holding only a book id fills no label. The call reports all empty, hides the
        // first view with GONE and the validity view with INVISIBLE.
        BookDetail detail = new BookDetail();
        BookEntry book = new BookEntry();
        book.id = 9301;
        detail.book = book;
        assertTrue(BookViewHelper.checkLabelsEmpty(v[0], v[1], v[2], v[3], v[4], v[5], detail, res));
        assertEquals(View.GONE, v[0].getVisibility());
        assertEquals(View.INVISIBLE, v[5].getVisibility());

        // A serial with 12 chapters, a publisher, an author, a price and a size of 3145728 bytes
        // fills every label. That size is 3 times 1048576, so it prints as 3.00MB.
        book.type = BookRules.TYPE_SERIAL;
        book.contentCount = 12;
        book.author = "Ann";
        detail.price = "12";
        detail.size = "3145728";
        detail.publisher = "Pub";
        BookInfo info = new BookInfo();
        info.validDays = 30;
        // apply attaches the BookInfo with 30 valid days to this book so that the validity label
        // has content. The finally block passes null to detach it, even when the assertion fails.
        BookInfoUpdater.apply(book, info);
        try {
            assertFalse(BookViewHelper.checkLabelsEmpty(v[0], v[1], v[2], v[3], v[4], v[5], detail, res));
        } finally {
            BookInfoUpdater.apply(book, null);
        }
        assertEquals("12 chapters", v[0].getText().toString());
        assertEquals("Publisher: Pub", v[1].getText().toString());
        assertEquals("3.00MB", v[2].getText().toString());
        assertEquals("Author: Ann", v[3].getText().toString());
        // The price label is the sts_11007 text followed by the detail's price string.
        assertEquals(res.getString(R.string.sts_11007) + "12", v[4].getText().toString());
        assertEquals("Valid for 30 days", v[5].getText().toString());
        for (TextView t : v) {
            assertEquals(View.VISIBLE, t.getVisibility());
        }
    }

    @Test
    public void pagerScrollerIsReallyInstalled() throws Exception {
        // The pager is attached, given three pages, and measured and laid out at 400 by 400 so
        // that a smooth scroll actually runs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 400, 400);

        final List<Integer> told = new ArrayList<>();
        // The callback records each duration the proxy is given. Reflection reads ViewPager's
        // private mScroller field to prove the proxy was installed, and a smooth move to page 1
        // must report exactly one scroll lasting the fixed 700.
        BookViewHelper.setPagerScroller((dx, duration) -> told.add(duration), pager, 700);
        Field field = ViewPager.class.getDeclaredField("mScroller");
        field.setAccessible(true);
        assertTrue(field.get(pager) instanceof ScrollerProxy);

        pager.setCurrentItem(1, true);
        assertEquals(Arrays.asList(700), told);
        assertEquals(700, ((ScrollerProxy) field.get(pager)).getDuration());
    }

    @Test
    public void pageItemsForFullAndLastPartialPage() {
        // Pages are counted from 0 with 4 items each. Page 1 holds items 4 to 7 and page 2 only
        // the last two. Page 3 would start at 12, past the ten items, so it is empty.
        List<Integer> items = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        assertEquals(Arrays.asList(4, 5, 6, 7), BookViewHelper.getPageItems(1, 4, items));
        assertEquals(Arrays.asList(8, 9), BookViewHelper.getPageItems(2, 4, items));
        assertTrue(BookViewHelper.getPageItems(3, 4, items).isEmpty());
    }

    /**
     * Fixed inputs for calcGridSizes, so that the phone and pad tests can compare the six sizes it
     * returns.
     */
    private static int[] grid() {
        return BookViewHelper.calcGridSizes(100, 150, 140, 90, 130, 80, 10, 20, 450, 1.5);
    }

    @Test
    public void sizesOnPhone() {
        // 320 px cannot hold 3 cells of 116 px, so the cell shrinks to fit
        assertArrayEquals(new int[]{86, 111, 3, 2, 114, 129}, BookViewHelper.getBookItemSizes());
        // On a phone, calcGridSizes returns its first six inputs unchanged, and the grid has one
        // span.
        assertArrayEquals(new int[]{100, 150, 140, 90, 130, 80}, grid());
        assertEquals(1, BookViewHelper.createGridLayoutManager(app).getSpanCount());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void sizesOnLandscapePad() {
        // The pad gets larger cell sizes with the same 3 and 2, grid sizes recalculated from the
        // same inputs, and three spans.
        assertArrayEquals(new int[]{96, 124, 3, 2, 124, 142}, BookViewHelper.getBookItemSizes());
        assertArrayEquals(new int[]{68, 102, 61, 92, 54, 82}, grid());
        assertEquals(3, BookViewHelper.createGridLayoutManager(app).getSpanCount());
    }
}
