package com.bravano.vvportal.multimedia.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A course: its catalog rows in outline order (folders and lessons, level 0-2, each folder followed
 * by its children) and its media tracks (a lesson row's id is its track's mediaId).
 */
public class MediaCourse {
    /**
     * Order matters here: CourseMenuHelper.buildMenu hides a closed folder's children by their
     * position after it.
     */
    public List<MediaPlaybackState> catalog = new ArrayList<>();
    public List<MediaTrack> tracks = new ArrayList<>();
}
