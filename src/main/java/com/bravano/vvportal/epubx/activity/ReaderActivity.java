/*
 * Reader screen that takes the book's EpubState from the launching intent, shows the notes menu
 * built from that state over the whole content area, and serves as that menu's listener.
 */
package com.bravano.vvportal.epubx.activity;

import android.app.Activity;
import android.os.Bundle;

import com.bravano.vvportal.epubx.activity.state.EpubState;
import com.bravano.vvportal.epubx.note.NoteMenuFragment;

/**
 * The reader screen, opened with the book's EpubState under EXTRA_EPUB_STATE; it shows the notes
 * menu for that state.
 */
public class ReaderActivity extends Activity implements NoteMenuFragment.NoteMenuListener {

    public static final String EXTRA_EPUB_STATE = "epubState";

    public EpubState epubState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        epubState = (EpubState) getIntent().getSerializableExtra(EXTRA_EPUB_STATE);
        // On recreation the fragment manager restores the menu that was already added, so adding
        // it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, NoteMenuFragment.newInstance(epubState))
                    .commit();
        }
    }

    public NoteMenuFragment.NoteMenuListener getNoteMenuListener() {
        return this;
    }
}
