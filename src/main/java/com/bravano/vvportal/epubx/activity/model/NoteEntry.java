package com.bravano.vvportal.epubx.activity.model;

import java.io.Serializable;

/**
 * One note: the marked book text (content), what the reader wrote (userNote, may be empty) and when.
 */
public class NoteEntry implements Serializable {
    /**
     * Notes are looked up and deleted by this id within their chapter.
     */
    public String id;
    public String content;
    public String userNote;
    public String time;
}
