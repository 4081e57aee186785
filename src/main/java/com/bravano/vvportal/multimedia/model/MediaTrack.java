package com.bravano.vvportal.multimedia.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A course or album track.
 */
public class MediaTrack implements Serializable {

    public int mediaId;
    public String title;
    public int type;
    public int length;
    public int sortOrder;
    /** 1 = selected. */
    public int selectState;
    /** Timed LRC text ([mm:ss.xx] lines); empty when the track has none. */
    public String lrc;
    /** Where the track is played from. */
    public String url;

    public boolean hasLrc() {
        // TextUtils.isEmpty covers both null and "", so a track without lrc counts as having none.
        return !TextUtils.isEmpty(lrc);
    }

    public boolean isSelected() {
        // Any value other than 1 counts as not selected.
        return selectState == 1;
    }
}
