package com.bravano.vvportal.multimedia.model;

/**
 * One row of a course menu: a folder (viewType 1) or a lesson. Rows are equal when they are the
 * same folder or lesson; the expanded flag is left out.
 */
public class MediaPlaybackState {

    public int id;
    public String name;
    /** 1 = folder row, else lesson row. */
    public int viewType;
    /** Indent level 0..2. */
    public int level;
    public boolean expanded;
    public boolean locked;

    public boolean isLocked() {
        return locked;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MediaPlaybackState)) return false;
        MediaPlaybackState other = (MediaPlaybackState) o;
        // Leaving out expanded and locked means a row stays equal, and can still be found in sets,
        // after it is toggled.
        return id == other.id && viewType == other.viewType && level == other.level;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals. For id 5, viewType 1 and level 2, the hash is
        // (5*31+1)*31+2 = 4838.
        return (id * 31 + viewType) * 31 + level;
    }
}
