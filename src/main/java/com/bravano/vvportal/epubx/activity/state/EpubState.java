package com.bravano.vvportal.epubx.activity.state;

import com.bravano.vvportal.epubx.activity.model.NoteGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the reader knows of the open book that travels between its screens: the notes, by chapter.
 * notesChanged tells the reader the notes must be saved again.
 */
public class EpubState implements Serializable {
    /**
     * Starts as an empty list. It is serialized with the state, so the groups and their notes must
     * stay Serializable.
     */
    public List<NoteGroup> noteGroups = new ArrayList<>();
    public boolean notesChanged;
}
