package com.bravano.vvportal.multimedia.helper;

import com.bravano.vvportal.multimedia.model.MediaPlaybackState;

import java.util.ArrayList;
import java.util.List;

public class CourseMenuHelper {

    /**
     * Returns the menu rows of a catalog given in outline order: every row of level 0 and every
     * row whose enclosing folders are all expanded. A null catalog gives null.
     */
    public static ArrayList<MediaPlaybackState> buildMenu(List<MediaPlaybackState> catalog) {
        if (catalog == null) {
            return null;
        }
        ArrayList<MediaPlaybackState> rows = new ArrayList<>();
        // Level of the closed folder whose children are being skipped; -1 when none
        int closedLevel = -1;
        for (MediaPlaybackState state : catalog) {
            if (closedLevel != -1) {
                // Deeper rows belong to the closed folder: after a closed level-0 folder, rows of
                // level 1 and 2 are skipped until the next level-0 row.
                if (state.level > closedLevel) {
                    continue;
                }
                // This row lies outside the closed folder, so it is shown and may itself close a
                // new folder.
                closedLevel = -1;
            }
            rows.add(state);
            if (state.viewType == 1 && !state.expanded) {
                closedLevel = state.level;
            }
        }
        return rows;
    }
}
