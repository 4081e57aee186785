/*
 * Robolectric tests for CourseMenuAdapter, which shows a flat catalog of folder rows (viewType 1)
 * and lesson rows (viewType 2) as an indented tree. Only rows under open folders are visible.
 * Visible rows are built asynchronously and reach the list through the main looper, so every step
 * waits by polling and then lays the list out again. The tests cover opening and closing folders
 * at two levels, the arrow, line and indent of each row, selection highlighting, a callback
 * counted in loaded, two clicks that overlap, and a locked folder.
 */
package com.bravano.vvportal.recyclerview.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.multimedia.model.MediaCourse;
import com.bravano.vvportal.multimedia.model.MediaPlaybackState;
import com.bravano.vvportal.multimedia.model.MediaTrack;
import com.bravano.vvportal.qr.BookEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CourseMenuAdapterTest {
    /**
     * Recreated by show(), together with adapter, on a new activity for each course shown.
     */
    private RecyclerView list;
    private CourseMenuAdapter adapter;
    /**
     * Counts how often the adapter's last constructor argument, a callback, is invoked.
     */
    private int loaded;

    /**
     * level is the nesting depth: 0 is a top folder, 1 is inside it and 2 is inside a sub-folder.
     * expanded and locked set a folder's starting state.
     */
    private static MediaPlaybackState row(int id, String name, int viewType, int level, boolean expanded, boolean locked) {
        MediaPlaybackState s = new MediaPlaybackState();
        s.id = id;
        s.name = name;
        s.viewType = viewType;
        s.level = level;
        s.expanded = expanded;
        s.locked = locked;
        return s;
    }

    /**
     * Drains the main looper before each check, so waitFor(() -> true) is a plain flush followed
     * by a layout. Fails the test after 5 seconds, and sleeps 10 ms between passes so other
     * threads can finish their work.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) break;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
        // Lays out again once the condition holds, so holders reflect the rows that just arrived.
        layOut();
    }

    private void layOut() {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Returns null, and this method throws, for a position that is not laid out at the current
     * 1080 by 1920 size.
     */
    private View rowView(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String title(int position) {
        return ((TextView) rowView(position).findViewById(R.id.tv_course_menu_title)).getText().toString();
    }

    /** Catalog: open folder A (lessons 1, 2 and closed sub-folder S with lesson 4), closed folder B (lesson 3). */
    private MediaCourse course() {
        // Starting visible rows: A (open), L1, L2, S (closed, hiding L4) and B (closed, hiding
        // L3), which is five rows. The tracks carry mediaIds 1 to 4, matching the lesson row ids.
        MediaCourse course = new MediaCourse();
        course.catalog.add(row(100, "A", 1, 0, true, false));
        course.catalog.add(row(1, "L1", 2, 1, false, false));
        course.catalog.add(row(2, "L2", 2, 1, false, false));
        course.catalog.add(row(101, "S", 1, 1, false, false));
        course.catalog.add(row(4, "L4", 2, 2, false, false));
        course.catalog.add(row(102, "B", 1, 0, false, false));
        course.catalog.add(row(3, "L3", 2, 1, false, false));
        for (int id = 1; id <= 4; id++) {
            MediaTrack t = new MediaTrack();
            t.mediaId = id;
            course.tracks.add(t);
        }
        return course;
    }

    private void show(MediaCourse course) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // The final lambda is the callback counted in loaded.
        adapter = new CourseMenuAdapter(activity, new BookEntry(), course, true, null, () -> loaded++);
        list.setAdapter(adapter);
        // The first row list is built asynchronously, so the list stays empty until it has been
        // delivered.
        waitFor(() -> adapter.getItemCount() > 0);
    }

    @Test
    public void foldersOpenAndCloseAndSelectionMoves() throws Exception {
        show(course());
        assertEquals(5, adapter.getItemCount());
        assertEquals("A L1 L2 S B", title(0) + " " + title(1) + " " + title(2) + " " + title(3) + " " + title(4));
        // An open folder's arrow is rotated 90 degrees and a closed folder's is at 0.
        assertEquals(90f, rowView(0).findViewById(R.id.iv_course_menu_arrow).getRotation(), 0f);
        assertEquals(0f, rowView(4).findViewById(R.id.iv_course_menu_arrow).getRotation(), 0f);

        // Clicking B, the last row, opens it. L3 is appended at row 5, giving 6 rows.
        rowView(4).performClick();
        waitFor(() -> adapter.getItemCount() == 6);
        assertEquals("L3", title(5));
        assertEquals(90f, rowView(4).findViewById(R.id.iv_course_menu_arrow).getRotation(), 0f);
        // Row 5 (L3, now last) shows its line view, while row 2 (L2, followed by S) hides it.
        assertEquals(View.VISIBLE, rowView(5).findViewById(R.id.v_course_menu_line).getVisibility());
        assertEquals(View.GONE, rowView(2).findViewById(R.id.v_course_menu_line).getVisibility());
        // The last row opening tells the callback
        assertEquals(1, loaded);

        // A sub-folder opens its level-2 lesson below it, indented further
        rowView(3).performClick();
        // Clicking S at row 3 inserts L4 at row 4, giving 7 rows: A L1 L2 S L4 B L3. The callback
        // count stays at 1 because S is not the last row.
        waitFor(() -> adapter.getItemCount() == 7);
        assertEquals("L4", title(4));
        assertTrue(rowView(4).getPaddingLeft() > rowView(2).getPaddingLeft());
        assertEquals(1, loaded);

        // Row 5 is now B. Closing it removes L3 and leaves 6 rows, with B still at row 5.
        rowView(5).performClick();
        waitFor(() -> adapter.getItemCount() == 6);
        assertEquals("B", title(5));

        // The argument is not the row index here: 1 highlights row 2 (L2) and 0 highlights row 1
        // (L1).
        adapter.setSelectedPosition(1);
        waitFor(() -> true);
        assertTrue(rowView(2).isSelected());
        assertFalse(rowView(1).isSelected());
        adapter.setSelectedPosition(0);
        waitFor(() -> true);
        assertTrue(rowView(1).isSelected());
        assertFalse(rowView(2).isSelected());
        // Out of range: the selection stays
        adapter.setSelectedPosition(9);
        waitFor(() -> true);
        assertTrue(rowView(1).isSelected());
    }

    @Test
    public void aSecondFolderClickBeforeTheFirstLandsShowsBothChanges() throws Exception {
        // Clicks B and then A before either rebuild is delivered, so both rebuilds start from the
        // five-row state.
        show(course());
        rowView(4).performClick();
        rowView(0).performClick();
        // both build their rows; the first lands and is drawn before the second
        Thread.sleep(300);
        long deadline = System.currentTimeMillis() + 5000;
        // Runs queued main-thread tasks one at a time until the first result lands, so that result
        // is applied and laid out on its own before the second one runs.
        while (adapter.getItemCount() == 5 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        layOut();
        waitFor(() -> true);
        // The final rows A (closed), B (open) and L3 show that the second change was applied on
        // top of the first rather than replacing it.
        assertEquals(3, list.getChildCount());
        assertEquals("A B L3", title(0) + " " + title(1) + " " + title(2));
    }

    @Test
    public void lockedFolderStaysClosed() throws Exception {
        MediaCourse course = course();
        // Catalog index 5 is folder B, which is drawn at row 4.
        course.catalog.get(5).locked = true;
        show(course);
        assertEquals(View.VISIBLE, rowView(4).findViewById(R.id.iv_course_menu_lock).getVisibility());
        assertEquals(View.GONE, rowView(0).findViewById(R.id.iv_course_menu_lock).getVisibility());
        rowView(4).performClick();
        // Gives any asynchronous rebuild started by the click time to post, so the count check
        // below would see it.
        Thread.sleep(100);
        waitFor(() -> true);
        assertEquals(5, adapter.getItemCount());
        assertFalse(course.catalog.get(5).expanded);
    }
}
