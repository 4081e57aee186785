/*
 * Shows a child category's name and reports each click with the position and child from the last
 * bind.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.qr.CategoryData;

/**
 * A child category row.
 */
public class CategoryChildHolder extends RecyclerView.ViewHolder {

    public interface CategoryChildListener {
        void onCategoryChildClick(int position, CategoryData.CategoryItem child);
    }

    private final TextView nameView;
    private CategoryData.CategoryItem child;
    private int position;

    public CategoryChildHolder(View itemView, CategoryChildListener listener) {
        super(itemView);
        nameView = itemView.findViewById(R.id.tv_category_child);
        // The click reads the fields that bind sets, so a click before any bind reports position 0
        // and a null child. A null listener makes clicks do nothing.
        itemView.setOnClickListener(v -> {
            if (listener != null) listener.onCategoryChildClick(position, child);
        });
    }

    public void bind(int position, CategoryData.CategoryItem child) {
        this.position = position;
        this.child = child;
        nameView.setText(child.name);
    }
}
