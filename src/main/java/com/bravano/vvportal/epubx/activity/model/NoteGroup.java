package com.bravano.vvportal.epubx.activity.model;

import java.io.Serializable;
import java.util.List;

/**
 * The notes of one chapter; id is the chapter's place in the book, so groups sort in reading order.
 */
public class NoteGroup implements Serializable, Comparable<NoteGroup> {
    public int id;
    public String title;
    public List<NoteEntry> notes;

    @Override
    public int compareTo(NoteGroup other) {
        // Integer.compare avoids the overflow a subtraction of ids could give at extreme values.
        return Integer.compare(id, other.id);
    }
}
