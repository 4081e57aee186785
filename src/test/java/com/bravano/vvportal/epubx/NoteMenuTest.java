/*
 * Drives the reader's note menu through a real ReaderActivity that receives an EpubState in its
 * launch intent. Notes are shown grouped by chapter, a row opens a confirm dialog, and confirming
 * removes the note from both the list and the state. The work happens off the main thread, so
 * waitFor alternates running the main looper and sleeping until a condition holds or ten seconds
 * pass.
 */
package com.bravano.vvportal.epubx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.epubx.activity.ReaderActivity;
import com.bravano.vvportal.epubx.activity.model.NoteEntry;
import com.bravano.vvportal.epubx.activity.model.NoteGroup;
import com.bravano.vvportal.epubx.activity.state.EpubState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NoteMenuTest {

    /**
     * Fails with timed out after ten seconds. Each round advances the main looper by 20 ms, then
     * sleeps 10 ms of real time so that background work can post its results.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    private static NoteEntry note(String id, String content, String userNote) {
        NoteEntry n = new NoteEntry();
        n.id = id;
        n.content = content;
        n.userNote = userNote;
        n.time = "2026-12-01";
        return n;
    }

    /**
     * The notes are copied into an ArrayList because Arrays.asList has a fixed size, and deleting
     * a note removes it from this list.
     */
    private static NoteGroup group(int id, String title, NoteEntry... notes) {
        NoteGroup g = new NoteGroup();
        g.id = id;
        g.title = title;
        g.notes = new ArrayList<>(Arrays.asList(notes));
        return g;
    }

    /**
     * Reads a view from the row'th child on screen, so row counts laid-out children, not adapter
     * positions.
     */
    private static TextView text(RecyclerView rv, int row, int id) {
        return rv.getChildAt(row).findViewById(id);
    }

    @Test
    public void notesListByChapterAndDeleteFromTheDialogue() throws Exception {
        EpubState state = new EpubState();
        // chapter 2 first: the menu sorts the chapters
        state.noteGroups = new ArrayList<>(Arrays.asList(
                group(2, "Chapter 2", note("c", "third", null)),
                group(1, "Chapter 1", note("a", "first", "mine"), note("b", "second", ""))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReaderActivity.class)
                .putExtra(ReaderActivity.EXTRA_EPUB_STATE, state);
        ActivityController<ReaderActivity> controller = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
        ReaderActivity activity = controller.get();
        RecyclerView rv = activity.findViewById(R.id.rv_menu_note);
        // Three notes give three rows once the adapter is filled.
        waitFor(() -> rv.getChildCount() == 3);

        // Chapter 1 comes first after sorting. A chapter title shows only on that chapter's first
        // row, so row 1 hides it. An empty user note counts as none, so only row 0 shows the tag.
        assertEquals("Chapter 1", text(rv, 0, R.id.tv_viewer_note_title).getText().toString());
        assertEquals(View.GONE, text(rv, 1, R.id.tv_viewer_note_title).getVisibility());
        assertEquals("Chapter 2", text(rv, 2, R.id.tv_viewer_note_title).getText().toString());
        assertEquals("second", text(rv, 1, R.id.tv_viewer_auto_note).getText().toString());
        assertEquals(View.VISIBLE, text(rv, 0, R.id.tv_viewer_user_note_tag).getVisibility());
        assertEquals(View.GONE, text(rv, 1, R.id.tv_viewer_user_note_tag).getVisibility());

        // Clicking a row opens the note dialogue fragment, whose dialog shows that note's text.
        rv.getChildAt(1).performClick();
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("FRAG_EPUBX_NOTE_DIALOGUE") != null);
        DialogFragment dialogue = (DialogFragment) activity.getFragmentManager().findFragmentByTag("FRAG_EPUBX_NOTE_DIALOGUE");
        AlertDialog dialog = (AlertDialog) dialogue.getDialog();
        waitFor(dialog::isShowing);
        assertEquals("second", shadowOf(dialog).getMessage().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the list behind the shown rows changes only on the main thread, with the notify
        Thread.sleep(300);
        assertEquals(3, rv.getAdapter().getItemCount());
        // After the notify, the second row is gone and chapter 2 keeps its title on the row that
        // now follows. The state itself changed too: its first group is chapter 1, so the test
        // expects the sort to reorder the shared list, and notesChanged is set.
        waitFor(() -> rv.getChildCount() == 2 && !dialog.isShowing());
        assertEquals("first", text(rv, 0, R.id.tv_viewer_auto_note).getText().toString());
        assertEquals("third", text(rv, 1, R.id.tv_viewer_auto_note).getText().toString());
        assertEquals("Chapter 2", text(rv, 1, R.id.tv_viewer_note_title).getText().toString());
        assertEquals(1, state.noteGroups.get(0).notes.size());
        assertEquals("a", state.noteGroups.get(0).notes.get(0).id);
        assertTrue(state.notesChanged);
        // The dialogue fragment must be removed, not only its dialog closed.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("FRAG_EPUBX_NOTE_DIALOGUE") == null);
        assertFalse(dialog.isShowing());

        controller.pause().stop().destroy();
    }

    @Test
    public void aBookWithoutNotesOpensAnEmptyNoteScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReaderActivity.class)
                .putExtra(ReaderActivity.EXTRA_EPUB_STATE, new EpubState());
        ActivityController<ReaderActivity> controller = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
        RecyclerView rv = controller.get().findViewById(R.id.rv_menu_note);
        // An EpubState without groups gives an adapter with no items, read right after setup.
        assertEquals(0, rv.getAdapter().getItemCount());
        controller.pause().stop().destroy();
    }
}
