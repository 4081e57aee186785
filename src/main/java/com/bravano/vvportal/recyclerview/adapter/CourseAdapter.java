/*
 * Shows a list of BookEntry courses whose row layout is picked by each entry's own viewType:
 * TYPE_COURSE gives a banner holder and any other value a small image holder. The list can be
 * replaced, cleared or appended to, and each change brings allLoaded up to date and redraws the
 * whole list. allLoaded is true only when every entry's viewType passes BookRules.isSupportedType,
 * and each small image row gets it when bound.
 */
package com.bravano.vvportal.recyclerview.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.display.BookRules;
import com.bravano.vvportal.listener.CategoryListener;
import com.bravano.vvportal.shelf.ShelfDataSource;
import com.bravano.vvportal.qr.BookEntry;
import com.bravano.vvportal.recyclerview.viewholder.BannerCourseItemHolder;
import com.bravano.vvportal.recyclerview.viewholder.SmallImageHolder;

import java.util.ArrayList;

public class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int viewMode;
    private Activity activity;
    private final ShelfDataSource dataSource;
    private boolean showTitle;
    private final boolean showLabel;
    private boolean selectable;
    private final boolean isTablet;
    private final CategoryListener imageLoader;
    private final LayoutInflater inflater;

    /**
     * Can be the very list object the caller passed to the constructor, so changes made here show
     * in that list and the other way round.
     */
    private ArrayList<BookEntry> courses;
    private boolean allLoaded;

    public CourseAdapter(Activity activity, ArrayList<BookEntry> courseList, ShelfDataSource dataSource, int viewMode, CategoryListener imageLoader) {
        this.viewMode = viewMode;
        this.activity = activity;
        this.dataSource = dataSource;
        this.showTitle = true;
        this.showLabel = false;
        this.selectable = false;
        isTablet = false;
        this.imageLoader = imageLoader;
        inflater = LayoutInflater.from(activity);
        allLoaded = true;

        if (courseList != null)
            this.courses = courseList;
        else
            this.courses = new ArrayList<>();
    }

    /**
     * Starts from true and stops at the first entry with an unsupported viewType, so an empty list
     * leaves it true.
     */
    private void updateAllLoaded() {
        allLoaded = true;
        for (BookEntry entry : courses) {
            if (!BookRules.isSupportedType(entry.viewType)) {
                allLoaded = false;
                break;
            }
        }
    }

    public ArrayList<BookEntry> getCourses() {
        return courses;
    }

    /**
     * Because courses may be the caller's list, that same list passed in here is copied first, so
     * the clear below keeps its entries.
     */
    public void setCourses(ArrayList<BookEntry> courseList) {
        if (courseList == courses) courseList = new ArrayList<>(courseList);
        courses.clear();
        // A null or empty courseList leaves the adapter empty.
        if (courseList != null && !courseList.isEmpty()) {
            courses.clear();
            courses.addAll(courseList);
        }
        updateAllLoaded();
        notifyDataSetChanged();
    }

    public void clearCourses() {
        courses.clear();
        // An empty list counts as all loaded, the same result updateAllLoaded would give.
        allLoaded = true;
        notifyDataSetChanged();
    }

    public void appendCourses(ArrayList<BookEntry> courseList) {
        // A null or empty list changes nothing and causes no redraw.
        if (courseList == null || courseList.isEmpty()) {
            return;
        }

        courses.addAll(courseList);
        updateAllLoaded();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    @Override
    public int getItemViewType(int position) {
        BookEntry entry = courses.get(position);
        // The entry's viewType is returned unchanged, so onCreateViewHolder receives that same
        // value.
        return entry.viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Small image rows get the allLoaded value current at bind time, and keep it until the
        // next full redraw.
        BookEntry course = courses.get(position);
        if (holder instanceof SmallImageHolder) {
            ((SmallImageHolder) holder).bind(position, course, allLoaded, null);
        } else if (holder instanceof BannerCourseItemHolder) {
            ((BannerCourseItemHolder) holder).bind(course);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == BookRules.TYPE_COURSE) {
            View view = inflater.inflate(R.layout.item_course, parent, false);
            return new BannerCourseItemHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_small_img, parent, false);
            // courses.size() is read when the holder is created, so a holder reused after the list
            // grows or shrinks still has the older count.
            return new SmallImageHolder(view, activity, isTablet, showLabel, viewMode, dataSource, imageLoader, courses.size());
        }
    }
}
