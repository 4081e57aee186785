/*
 * Binds a folder node of the course menu. The holder is its own click listener and hands the last
 * bound state to FolderListener, which is left to do any expanding or collapsing. The arrow turns
 * 90 degrees while the folder is expanded, and the lock shows while the state is locked.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.display.BookViewHelper;
import com.bravano.vvportal.multimedia.model.MediaCourse;
import com.bravano.vvportal.multimedia.model.MediaPlaybackState;
import com.bravano.vvportal.qr.BookEntry;

/**
 * A folder row of the course menu: title indented by level, an arrow turned down while open and
 * a lock while locked. A click hands the row to the listener.
 */
public class CourseMenuFolderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public interface FolderListener {
        void onFolderClick(MediaPlaybackState item);
    }

    private final FolderListener listener;
    private final int level0Margin;
    private final int level1Margin;
    private final int level2Margin;
    private final TextView titleView;
    private final ImageView arrowView;
    private final ImageView lockView;
    private MediaPlaybackState state;

    public CourseMenuFolderHolder(View itemView, boolean selectable, FolderListener listener, int level0Margin, int level1Margin, int level2Margin) {
        super(itemView);
        this.listener = listener;
        this.level0Margin = level0Margin;
        this.level1Margin = level1Margin;
        this.level2Margin = level2Margin;
        titleView = itemView.findViewById(R.id.tv_course_menu_title);
        arrowView = itemView.findViewById(R.id.iv_course_menu_arrow);
        lockView = itemView.findViewById(R.id.iv_course_menu_lock);
        itemView.setOnClickListener(this);
    }

    public void bind(MediaPlaybackState state, BookEntry book, MediaCourse course) {
        this.state = state;
        // BookViewHelper.setMediaPadding picks the indent from the state and the three level
        // margins given at construction.
        BookViewHelper.setMediaPadding(state, level0Margin, level1Margin, level2Margin, itemView);
        titleView.setText(state.name);
        // The rotation is set in both cases, so a recycled row does not keep an open arrow from an
        // earlier folder.
        arrowView.setRotation(state.expanded ? 90 : 0);
        lockView.setVisibility(state.isLocked() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // A click before bind passes a null state, and a null listener makes the click do nothing.
        if (listener != null) {
            listener.onFolderClick(state);
        }
    }
}
