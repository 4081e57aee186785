/*
 * Dialogue showing one note from the hosting ReaderActivity's EpubState, found by the chapter
 * group id and note id in its arguments. The note's row position is read only so that it can go
 * into the delete event. The message is the marked text, followed by the reader's own note after a
 * blank line when there is one. Close dismisses the dialogue in the usual way, while delete only
 * posts a NoteDeleteEvent on the default EventBus.
 */
package com.bravano.vvportal.epubx.activity.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.epubx.activity.ReaderActivity;
import com.bravano.vvportal.epubx.activity.model.NoteEntry;
import com.bravano.vvportal.epubx.activity.model.NoteGroup;
import com.bravano.vvportal.epubx.event.NoteDeleteEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows one note of the reader's EpubState. Delete posts a NoteDeleteEvent for the note; the notes
 * menu removes it and then closes this dialogue.
 */
public class NoteDialogueFragment extends DialogFragment {

    /**
     * The values go into the arguments Bundle rather than fields, so they are still there when the
     * system recreates the fragment.
     */
    public static NoteDialogueFragment newInstance(int noteGroupId, String noteId, int notePos) {
        NoteDialogueFragment f = new NoteDialogueFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("noteGroupId", noteGroupId);
        bundle.putString("noteId", noteId);
        bundle.putInt("notePos", notePos);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int noteGroupId = getArguments().getInt("noteGroupId");
        String noteId = getArguments().getString("noteId");
        int notePos = getArguments().getInt("notePos");

        // The host is cast to ReaderActivity, so any other host throws ClassCastException; the
        // lookup reads the live shared note list each time the dialogue is built.
        NoteEntry note = findNote(((ReaderActivity) getActivity()).epubState.noteGroups, noteGroupId, noteId);
        String message = "";
        // A note that can no longer be found gives an empty message instead of failing.
        if (note != null) {
            // Example: content "A" and userNote "B" give "A\n\nB", while a null or empty userNote
            // gives just "A".
            message = TextUtils.isEmpty(note.userNote) ? note.content : note.content + "\n\n" + note.userNote;
        }

        // Both buttons get null listeners here; the real delete listener is attached once the
        // dialogue is shown, because getButton only returns the buttons after show.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.reader_note_delete, null)
                .setNegativeButton(R.string.reader_note_close, null)
                .create();
        // Delete leaves the dialogue open; the notes menu closes it once the note is gone.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                v -> EventBus.getDefault().post(new NoteDeleteEvent(notePos, noteId, noteGroupId))));
        return dialog;
    }

    /**
     * Searches every group whose id matches, not just the first, and returns the first note with
     * an equal id; a null noteId matches nothing, and no match returns null.
     */
    private static NoteEntry findNote(List<NoteGroup> noteGroups, int noteGroupId, String noteId) {
        for (NoteGroup noteGroup : noteGroups) {
            if (noteGroup.id == noteGroupId) {
                for (NoteEntry noteEntry : noteGroup.notes) {
                    if (noteEntry.id.equals(noteId)) {
                        return noteEntry;
                    }
                }
            }
        }
        return null;
    }
}
