package com.bravano.vvportal.epubx.event;

/**
 * Posted on EventBus when the reader deletes a note: its chapter (group), its id and its row in the
 * notes menu.
 */
public class NoteDeleteEvent {
    private final int position;
    private final String noteId;
    private final int groupId;

    /**
     * The order is position, note id, group id. Swapping the two ints still compiles, but it mixes
     * up row and chapter.
     */
    public NoteDeleteEvent(int position, String noteId, int groupId) {
        this.position = position;
        this.noteId = noteId;
        this.groupId = groupId;
    }

    public int getPosition() {
        return position;
    }

    public String getNoteId() {
        return noteId;
    }

    public int getGroupId() {
        return groupId;
    }
}
