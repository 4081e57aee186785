/*
 * Shows a course's menu as folder and lesson rows built by CourseMenuHelper.buildMenu from the
 * course catalog. DetailLoader is started by the constructor and by setData; it builds the whole
 * menu off the main thread and replaces items with a full refresh. SubLoader is started when a
 * folder is clicked; it flips the folder's expanded flag, rebuilds the menu in the background and
 * diffs it against the rows shown at the click. Both loaders replace items only in onPostExecute,
 * on the main thread. Folder clicks come back through the FolderListener implemented here, and
 * lesson rows report to the CourseLessonListener.
 */
package com.bravano.vvportal.recyclerview.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.listener.CourseLessonListener;
import com.bravano.vvportal.multimedia.helper.CourseMenuHelper;
import com.bravano.vvportal.multimedia.model.MediaCourse;
import com.bravano.vvportal.multimedia.model.MediaPlaybackState;
import com.bravano.vvportal.multimedia.model.MediaTrack;
import com.bravano.vvportal.qr.BookEntry;
import com.bravano.vvportal.recyclerview.viewholder.CourseMenuFolderHolder;
import com.bravano.vvportal.recyclerview.viewholder.CourseMenuLessonHolder;

import java.util.ArrayList;

public class CourseMenuAdapter extends RecyclerView.Adapter implements CourseMenuFolderHolder.FolderListener {

    /**
     * Replaced in place by both loaders on the main thread; a folder's diff works on a copy taken
     * when the folder was clicked.
     */
    public ArrayList<MediaPlaybackState> items;
    /**
     * Passed to both holder kinds when they are created.
     */
    private final boolean selectable;
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Indents for three menu levels, read once from resources and handed to every holder.
     */
    private final int level0Margin;
    private final int level1Margin;
    private final int level2Margin;
    /**
     * Both loaders read course.catalog when their background work runs, not when they are created;
     * a null course makes getItemCount report zero.
     */
    private MediaCourse course;
    private BookEntry book;
    /**
     * Called only after a folder load that was created with notifyParent set.
     */
    private LoadCallback callback;
    private CourseLessonListener listener;

    public CourseMenuAdapter(Context context, BookEntry book, MediaCourse course, boolean selectable, CourseLessonListener listener, LoadCallback callback) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList();
        this.selectable = selectable;
        this.listener = listener;
        this.callback = callback;

        this.book = book;
        this.course = course;

        // The first menu load starts here; until it finishes, items stays empty and the list shows
        // no rows.
        new DetailLoader().execute();

        level0Margin = VVPApplication.instance.getResources().getDimensionPixelSize(R.dimen.course_menu_margin_level_0);
        level1Margin = VVPApplication.instance.getResources().getDimensionPixelSize(R.dimen.course_menu_margin_level_1);
        level2Margin = VVPApplication.instance.getResources().getDimensionPixelSize(R.dimen.course_menu_margin_level_2);
    }

    public interface LoadCallback {
        /**
         * Told when a folder load that expanded the last shown row has been applied.
         */
        void onLoaded();
    }

    public void setSelectedPosition(int position) {
        // The position indexes course.tracks, not the menu rows; values outside the track list are
        // ignored.
        if (position < 0 || position >= course.tracks.size()) return;
        // Only the first track whose isSelected is true is reset, because the loop stops there.
        // Example: with five tracks and track 2 selected, setSelectedPosition(4) sets track 2 to 0
        // and track 4 to 1, then rebinds every row.
        for (MediaTrack track : course.tracks) {
            if (track.isSelected()) {
                track.selectState = 0;
                break;
            }
        }
        course.tracks.get(position).selectState = 1;
        notifyDataSetChanged();
    }

    public void setData(BookEntry book, MediaCourse course) {
        this.course = course;
        this.book = book;
        // items is not cleared here, so the old rows stay shown until the new load finishes and
        // replaces them with a full refresh.
        new DetailLoader().execute();
    }

    @Override
    public void onFolderClick(MediaPlaybackState item) {
        // Null and locked folders are ignored.
        if (item == null || item.isLocked()) return;
        // notifyParent is true only when the folder is still collapsed (so this click expands it)
        // and it is the last shown row. Example: expanding the bottom folder makes onLoaded run
        // once its rows are applied.
        new SubLoader(item, !item.expanded && items.get(items.size() - 1).equals(item)).execute();
    }

    // Rebuilds the menu after a folder was toggled and diffs it against the shown items
    private class SubLoader extends AsyncTask<Void, Void, Object[]> {
        private final MediaPlaybackState target;
        private final boolean notifyParent;
        // The rows shown when the folder was clicked, taken on the main thread
        private final ArrayList<MediaPlaybackState> shown = new ArrayList<>(items);
        /**
         * Position of the clicked folder in the rebuilt list, or -1 if no row equals it.
         */
        private int targetIndex = -1;

        SubLoader(MediaPlaybackState mediaPlaybackState, boolean notifyParent) {
            target = mediaPlaybackState;
            this.notifyParent = notifyParent;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The folder's expanded flag is flipped on the main thread, before the background
            // rebuild starts.
            target.setExpanded(!target.expanded);
        }

        @Override
        protected Object[] doInBackground(Void... voids) {
            // The diff reads the copy of the shown rows, as another load may replace items
            // meanwhile.
            Object[] result = CourseMenuAdapter.this.loadItems(shown);
            if (result != null && target != null) {
                ArrayList<MediaPlaybackState> newList = (ArrayList<MediaPlaybackState>) result[0];
                int size = newList.size();
                // The folder is located by equals, and the first match wins.
                for (int i = 0; i < size; i++) {
                    MediaPlaybackState item = newList.get(i);
                    if (item.equals(target)) {
                        targetIndex = i;
                        break;
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object[] result) {
            super.onPostExecute(result);
            if (result != null) {
                CourseMenuAdapter.this.applyDiffResult(result, shown);
                // The diff tests rows with equals for both identity and contents, so the folder
                // may count as unchanged; this rebinds its row so that its new expanded state is
                // drawn.
                if (targetIndex != -1) {
                    CourseMenuAdapter.this.notifyItemChanged(targetIndex);
                }
                // The parent is told only when this load was flagged and a result arrived.
                if (notifyParent && callback != null) {
                    callback.onLoaded();
                }
            }
        }
    }

    /**
     * Updates are dispatched before items is replaced; the shown rows only agree once both steps
     * finish, and nothing may run between them. A diff from rows that another load has replaced
     * since gives way to a full refresh.
     */
    private void applyDiffResult(Object[] result, ArrayList<MediaPlaybackState> oldList) {
        ArrayList<MediaPlaybackState> newList = (ArrayList<MediaPlaybackState>) result[0];
        DiffUtil.DiffResult diffResult = (DiffUtil.DiffResult) result[1];
        if (items.equals(oldList)) diffResult.dispatchUpdatesTo(this);
        else notifyDataSetChanged();
        // items is refilled in place rather than reassigned, so the public field keeps pointing at
        // the same list object.
        items.clear();
        items.addAll(newList);
    }

    private Object[] loadItems(ArrayList<MediaPlaybackState> oldList) {
        // Runs in the background. It builds a fresh list on each call, diffs oldList against it,
        // and returns both as [newList, diffResult] for applyDiffResult.
        ArrayList<MediaPlaybackState> newList = CourseMenuHelper.buildMenu(course.catalog);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(oldList, newList));
        return new Object[]{newList, result};
    }

    @Override
    public int getItemCount() {
        // With no course, the adapter reports zero rows even if items holds entries.
        if (course != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // View type 1 is a folder row; any other value gives a lesson row.
        if (viewType == 1) {
            View v = inflater.inflate(R.layout.holder_course_menu_folder, parent, false);
            holder = new CourseMenuFolderHolder(v, selectable, this, level0Margin, level1Margin, level2Margin);
            return holder;
        }

        View v = inflater.inflate(R.layout.holder_course_menu_lesson, parent, false);
        holder = new CourseMenuLessonHolder(v, selectable, listener, level0Margin, level1Margin, level2Margin);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaPlaybackState state = items.get(position);
        // Only lesson rows use this flag, which is true for the last row.
        boolean bottomLine = position == getItemCount() - 1;

        if (holder instanceof CourseMenuFolderHolder) {
            CourseMenuFolderHolder dh = (CourseMenuFolderHolder) holder;
            dh.bind(state, book, course);
        } else if (holder instanceof CourseMenuLessonHolder) {
            CourseMenuLessonHolder lh = (CourseMenuLessonHolder) holder;
            lh.bind(state, book, course, bottomLine);
        }
    }

    // Loads the whole menu and replaces the shown items without diffing
    private class DetailLoader extends AsyncTask<Void, Void, Object[]> {

        @Override
        protected Object[] doInBackground(Void... voids) {
            // A one-element array; onPostExecute reads index 0 and treats a null list as empty.
            return new Object[]{CourseMenuHelper.buildMenu(course.catalog)};
        }

        @Override
        protected void onPostExecute(Object[] result) {
            super.onPostExecute(result);
            // Rows are replaced without diffing. A SubLoader that finishes after this sees items
            // differ from its copy and falls back to a full refresh as well.
            items.clear();
            ArrayList<MediaPlaybackState> list = (ArrayList<MediaPlaybackState>) result[0];
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Both checks use MediaPlaybackState.equals, so a row is reported as kept, moved, inserted or
     * removed, never as changed in place; a null list counts as empty.
     */
    private class DiffCallback extends DiffUtil.Callback {

        private final ArrayList<MediaPlaybackState> oldList;
        private final ArrayList<MediaPlaybackState> newList;

        public DiffCallback(ArrayList<MediaPlaybackState> oldList, ArrayList<MediaPlaybackState> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            if (oldList == null) {
                return 0;
            }
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            if (newList == null) {
                return 0;
            }
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return newList.get(newItemPosition).equals(oldList.get(oldItemPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return newList.get(newItemPosition).equals(oldList.get(oldItemPosition));
        }
    }
}
