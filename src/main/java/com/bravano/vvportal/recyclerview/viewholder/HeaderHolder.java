/*
 * Fills the shelf header. setBitmap chooses between a picture and the app theme colour, and
 * setCategories writes the book count and rebuilds one TextView button per category. The count is
 * read from the adapter's books when setCategories is called, so it is only refreshed by calling
 * it again. Each button captures its category and reads the listener at click time, so a listener
 * set later still takes effect.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.display.BookViewHelper;
import com.bravano.vvportal.qr.BookEntry;
import com.bravano.vvportal.recyclerview.adapter.BookShelfAdapter;

import java.util.ArrayList;

/**
 * The shelf's first row: a header picture (or the theme colour), the number of books on the shelf
 * and one button per category.
 */
public class HeaderHolder extends RecyclerView.ViewHolder {

    public interface HeaderListener {
        void onCategoryClick(BookEntry category);
    }

    private final BookShelfAdapter adapter;
    private final ImageView headerImage;
    private final TextView countView;
    private final LinearLayout categoryList;
    private HeaderListener listener;

    public HeaderHolder(View itemView, BookShelfAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        headerImage = itemView.findViewById(R.id.iv_shelf_header);
        countView = itemView.findViewById(R.id.tv_shelf_count);
        categoryList = itemView.findViewById(R.id.ll_shelf_categories);
    }

    public void setListener(HeaderListener listener) {
        this.listener = listener;
    }

    /** Following the system theme shows the theme colour instead of the picture. */
    public void setBitmap(Bitmap bitmap, boolean followSystemTheme) {
        if (followSystemTheme) {
            // The bitmap is cleared first so that an earlier picture does not cover the theme
            // colour.
            headerImage.setImageBitmap(null);
            headerImage.setBackgroundColor(VVPApplication.instance.theme.color);
        } else {
            // A background colour set by an earlier themed call is not reset here; it stays behind
            // the picture.
            headerImage.setImageBitmap(bitmap);
        }
    }

    public void setCategories(ArrayList<BookEntry> categories) {
        countView.setText(itemView.getResources().getString(R.string.shelf_book_count, adapter.getBooks().size()));
        // Old buttons are removed so that repeated calls do not stack duplicates; an empty list
        // leaves no buttons at all.
        categoryList.removeAllViews();
        for (BookEntry category : categories) {
            TextView tv = new TextView(itemView.getContext());
            tv.setText(BookViewHelper.getBookTitle(category));
            tv.setOnClickListener(v -> {
                if (listener != null) listener.onCategoryClick(category);
            });
            categoryList.addView(tv);
        }
    }
}
