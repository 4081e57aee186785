package com.bravano.vvportal.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.display.BookViewHelper;
import com.bravano.vvportal.listener.CourseLessonListener;
import com.bravano.vvportal.multimedia.model.MediaCourse;
import com.bravano.vvportal.multimedia.model.MediaPlaybackState;
import com.bravano.vvportal.multimedia.model.MediaTrack;
import com.bravano.vvportal.qr.BookEntry;

/**
 * A lesson row of the course menu: title indented by level, a lock while locked, marked selected
 * when its track is the selected one (selectable menus only), and a bottom line on the last row.
 */
public class CourseMenuLessonHolder extends RecyclerView.ViewHolder {

    private final boolean selectable;
    private final int level0Margin;
    private final int level1Margin;
    private final int level2Margin;
    private final TextView titleView;
    private final ImageView lockView;
    private final View lineView;

    public CourseMenuLessonHolder(View itemView, boolean selectable, CourseLessonListener listener, int level0Margin, int level1Margin, int level2Margin) {
        super(itemView);
        this.selectable = selectable;
        this.level0Margin = level0Margin;
        this.level1Margin = level1Margin;
        this.level2Margin = level2Margin;
        titleView = itemView.findViewById(R.id.tv_course_menu_title);
        lockView = itemView.findViewById(R.id.iv_course_menu_lock);
        lineView = itemView.findViewById(R.id.v_course_menu_line);
    }

    public void bind(MediaPlaybackState state, BookEntry book, MediaCourse course, boolean bottomLine) {
        // Indent by level, the same as for folder rows.
        BookViewHelper.setMediaPadding(state, level0Margin, level1Margin, level2Margin, itemView);
        titleView.setText(state.name);
        lockView.setVisibility(state.isLocked() ? View.VISIBLE : View.GONE);
        // A lesson row is the track whose mediaId is the row's id
        boolean selected = false;
        // Non-selectable menus never mark a row, and course.tracks is not read.
        if (selectable) {
            // The first track with a matching mediaId decides, and later duplicates are not looked
            // at. With no match the row stays unselected.
            for (MediaTrack track : course.tracks) {
                if (track.mediaId == state.id) {
                    selected = track.isSelected();
                    break;
                }
            }
        }
        // Set on every bind, so a reused row drops an old selection.
        itemView.setSelected(selected);
        // Set both ways on every bind, so a reused row loses an old line.
        lineView.setVisibility(bottomLine ? View.VISIBLE : View.GONE);
    }
}
