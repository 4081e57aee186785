/*
 * Robolectric tests that put several course, book and column adapters into a single RecyclerView
 * on a plain Activity, then check which holder class each row gets and what text it shows. setUp
 * builds a fresh activity and list before each test. show() attaches an adapter, runs queued
 * main-looper work and lays the list out at a fixed size, so holder() and text() can find bound
 * rows afterwards. The tests cover four things: how course entries map to rows in three adapters,
 * item counts after a list is handed back to its adapter, a series header followed by its books,
 * and track sorting and column display modes.
 */
package com.bravano.vvportal.recyclerview.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.display.BookRules;
import com.bravano.vvportal.multimedia.model.MediaTrack;
import com.bravano.vvportal.qr.BookEntry;
import com.bravano.vvportal.qr.SeriesDetail;
import com.bravano.vvportal.recyclerview.adapter.channel.SpecialColumnAdapter;
import com.bravano.vvportal.recyclerview.viewholder.BannerCourseItemHolder;
import com.bravano.vvportal.recyclerview.viewholder.MoreBookHolder;
import com.bravano.vvportal.recyclerview.viewholder.SeriesDetailHeaderHolder;
import com.bravano.vvportal.recyclerview.viewholder.SmallImageHolder;
import com.bravano.vvportal.recyclerview.viewholder.SpecialColumnImgHolder;
import com.bravano.vvportal.recyclerview.viewholder.SpecialColumnListHolder;
import com.bravano.vvportal.shelf.ShelfDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CourseGridAdaptersTest {
    /**
     * Rebuilt by setUp for every test, so no adapter or view state carries over from one test to
     * the next.
     */
    private Activity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        // setup() drives the activity through its start-up lifecycle, so it can take a content
        // view and inflate rows.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        // A RecyclerView without a layout manager lays out no children, and
        // findViewHolderForAdapterPosition would then return null for every position.
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
    }

    /**
     * Swaps the adapter only when it differs from the current one, so a second call for the same
     * adapter just flushes pending work and lays the list out again instead of resetting it.
     */
    private void show(RecyclerView.Adapter adapter) {
        if (list.getAdapter() != adapter) list.setAdapter(adapter);
        // Runs any work posted to the main looper, such as deferred change notifications, before
        // measuring.
        shadowOf(Looper.getMainLooper()).idle();
        // The exact 1080 by 4000 size is tall enough that every row these tests read is laid out
        // and therefore bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /**
     * Returns null for a position that is not laid out, so callers must call show() first or the
     * text lookup below throws.
     */
    private RecyclerView.ViewHolder holder(int position) {
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Assumes the view with this id exists in the row and is a TextView; otherwise the cast or the
     * lookup fails with an exception.
     */
    private String text(int position, int id) {
        return ((TextView) holder(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Sets both type and viewType to the same value, so an adapter gets the same answer whichever
     * field it reads to pick a row kind.
     */
    private static BookEntry entry(String title, int type) {
        BookEntry e = new BookEntry();
        e.title = title;
        e.type = type;
        e.viewType = type;
        return e;
    }

    /**
     * Returns a new mutable list on each call, with one course-type entry first and one type-0
     * entry second; tests add to it, so it must not be shared.
     */
    private static ArrayList<BookEntry> entries() {
        return new ArrayList<>(Arrays.asList(entry("Course", BookRules.TYPE_COURSE), entry("Book", 0)));
    }

    @Test
    public void typeTenGetsTheCourseRowInEachGrid() {
        // The cover width that book rows in the two non-course grids are expected to use, read
        // from the same dimension resource the app uses.
        int width = activity.getResources().getDimensionPixelSize(R.dimen.series_detail_book_width);
        RecyclerView.Adapter[] grids = {
                new CourseAdapter(activity, entries(), new ShelfDataSource(activity.getResources()), 0, null),
                new MoreBookAdapter(activity, entries(), null),
                new BannerCourseAdapter(activity, entries(), null)};
        // The same RecyclerView hosts each adapter in turn, and show() swaps it in before any rows
        // are read.
        for (RecyclerView.Adapter grid : grids) {
            show(grid);
            assertEquals(2, grid.getItemCount());
            assertTrue(holder(0) instanceof BannerCourseItemHolder);
            assertEquals("Course", text(0, R.id.tv_course_title));
            // CourseAdapter draws the plain book as a small-image row, while the other two grids
            // draw it as a more-book row.
            if (grid instanceof CourseAdapter) {
                assertTrue(holder(1) instanceof SmallImageHolder);
                assertEquals("Book", text(1, R.id.tv_small_img_title));
            } else {
                assertTrue(holder(1) instanceof MoreBookHolder);
                assertEquals("Book", text(1, R.id.tv_more_book_title));
                // Checks that the cover's layout width was set to the resource width, so the row
                // does not keep the size from its layout file.
                assertEquals(width, holder(1).itemView.findViewById(R.id.niv_more_book_cover).getLayoutParams().width);
            }
        }
    }

    @Test
    public void theGridsOwnListGivenBackKeepsItsEntries() {
        // The adapter's own list is taken from getCourses, extended in place and passed back to
        // setCourses. A count of 3 means the setter keeps the entries of the very list it is
        // handed.
        CourseAdapter courses = new CourseAdapter(activity, entries(), new ShelfDataSource(activity.getResources()), 0, null);
        courses.getCourses().add(entry("More", 0));
        courses.setCourses(courses.getCourses());
        assertEquals(3, courses.getItemCount());

        // The same check for BannerCourseAdapter, using the caller's list that the adapter was
        // built with, after it has been changed outside the adapter.
        ArrayList<BookEntry> books = entries();
        BannerCourseAdapter banner = new BannerCourseAdapter(activity, books, null);
        books.add(entry("More", 0));
        banner.setBooks(books);
        assertEquals(3, banner.getItemCount());
    }

    @Test
    public void seriesHeaderThenItsBooks() {
        SeriesDetail series = new SeriesDetail();
        series.info.title = "Series";
        // With a new, empty series, only the header row exists, which gives an item count of 1.
        SeriesDetailAdapter adapter = new SeriesDetailAdapter(activity, series, null, null);
        show(adapter);
        assertEquals(1, adapter.getItemCount());
        assertTrue(holder(0) instanceof SeriesDetailHeaderHolder);

        SeriesDetail full = new SeriesDetail();
        full.info.title = "Full";
        full.info.books.addAll(Arrays.asList(entry("One", 0), entry("Two", 10)));
        // Passing null after a full series must leave the full series in place: one header plus
        // two books gives 3. The second book has type 10 but is still read from the more-book
        // title view.
        adapter.setSeries(full);
        adapter.setSeries(null);
        show(adapter);
        assertEquals(3, adapter.getItemCount());
        assertEquals("Full", text(0, R.id.tv_series_detail_title));
        assertEquals("One", text(1, R.id.tv_more_book_title));
        assertEquals("Two", text(2, R.id.tv_more_book_title));
    }

    private static MediaTrack track(String title, int sortOrder) {
        MediaTrack t = new MediaTrack();
        t.title = title;
        t.sortOrder = sortOrder;
        return t;
    }

    /**
     * Joins the titles of the first count rows with spaces, so order shows in a single string;
     * every one of those rows must be laid out.
     */
    private String titles(int count, int id) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) sb.append(text(i, id)).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void specialDetailSortsBySortOrder() {
        SpecialDetailAdapter adapter = new SpecialDetailAdapter(activity);
        // Tracks are given out of order, and b1 and b2 share sortOrder 2, so the result shows how
        // ties are placed.
        adapter.setItems(Arrays.asList(track("c", 3), track("a", 1), track("b1", 2), track("b2", 2)), new BookEntry(), false);
        show(adapter);
        assertEquals("a b1 b2 c", titles(4, R.id.tv_special_detail_title));
        // sort(true) gives descending order. The expected "c b1 b2 a" shows that the tied tracks
        // keep their input order, b1 before b2, in both directions.
        adapter.sort(true);
        show(adapter);
        assertEquals("c b1 b2 a", titles(4, R.id.tv_special_detail_title));
    }

    @Test
    public void specialColumnsAsImagesListOrCourses() {
        // The two boolean flags pick the row kind. true,false gives image rows, false,false gives
        // list rows and true,true gives course rows, as the three blocks assert.
        SpecialColumnAdapter images = new SpecialColumnAdapter(activity, true, false, null, entries());
        show(images);
        assertTrue(holder(1) instanceof SpecialColumnImgHolder);
        assertEquals("Course Book", titles(2, R.id.tv_special_img_title));

        // This constructor takes no items, so they are supplied afterwards through setItems.
        SpecialColumnAdapter rows = new SpecialColumnAdapter(activity, false, false);
        rows.setItems(entries(), null);
        show(rows);
        assertTrue(holder(0) instanceof SpecialColumnListHolder);
        assertEquals("Course Book", titles(2, R.id.tv_special_list_title));

        SpecialColumnAdapter courses = new SpecialColumnAdapter(activity, true, true, null, entries());
        show(courses);
        assertTrue(holder(1) instanceof BannerCourseItemHolder);
        assertEquals("Course Book", titles(2, R.id.tv_course_title));
    }
}
