package com.bravano.vvportal.epubx.activity.model;

/**
 * One row of the notes menu: a note with its chapter id and, on a chapter's first row, its title.
 */
public class NoteItem {
    public int groupId;
    /**
     * The title belongs on the chapter's first row only; groupId ties every row to its chapter.
     */
    public String title;
    public NoteEntry note;

    public NoteItem(int groupId, String title, NoteEntry note) {
        this.groupId = groupId;
        this.title = title;
        this.note = note;
    }
}
