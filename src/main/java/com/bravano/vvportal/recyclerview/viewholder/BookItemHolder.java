/*
 * Binds one shelf or book-list row to a book cell: title, cover, download progress bar and state
 * text, a checked mark, and a validity label looked up by book id. The adapter decides through
 * showProgress and showStatus whether the bar and the state text may appear, and sets the cell
 * size through displayConfig. bind must run before any click, because the click handler reads the
 * item and position it stores. A click on a checked item asks the adapter to clear the check
 * instead of reporting the click to the listener.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.bravano.vvportal.display.BookViewHelper;
import com.bravano.vvportal.image.BookCoverUtils;
import com.bravano.vvportal.info.BookInfoUpdater;
import com.bravano.vvportal.qr.BookInfo;
import com.bravano.vvportal.qr.ShelfItem;
import com.bravano.vvportal.recyclerview.adapter.base.BaseShelfAdapter;

/**
 * A book cell of the shelf (mode 2) or of a flat book list (mode 1): cover, title, download state,
 * progress and the reading validity kept for the book. On the shelf a selected (checked) book is marked; a click on it clears the mark.
 */
public class BookItemHolder extends RecyclerView.ViewHolder {

    public interface BookItemListener {
        void onBookClick(ShelfItem item, int position);
    }

    private final BaseShelfAdapter adapter;
    private final Context context;
    private final ImageLoader imageLoader;
    private final boolean showProgress;
    private final boolean showStatus;
    private final NetworkImageView cover;
    private final TextView titleView;
    private final TextView stateView;
    private final TextView validityView;
    private final ProgressBar progressBar;
    private final View checkedView;
    private BookItemListener listener;
    private ShelfItem item;
    private int position;

    public BookItemHolder(View itemView, BaseShelfAdapter adapter, Context context, ImageLoader imageLoader,
                          int[] displayConfig, boolean showProgress, boolean showStatus) {
        super(itemView);
        this.adapter = adapter;
        this.context = context;
        this.imageLoader = imageLoader;
        this.showProgress = showProgress;
        this.showStatus = showStatus;
        cover = itemView.findViewById(R.id.iv_book_cover);
        titleView = itemView.findViewById(R.id.tv_book_title);
        stateView = itemView.findViewById(R.id.tv_book_state);
        validityView = itemView.findViewById(R.id.tv_book_validity);
        progressBar = itemView.findViewById(R.id.pb_book_progress);
        checkedView = itemView.findViewById(R.id.tv_book_checked);

        ViewGroup.LayoutParams lp = cover.getLayoutParams();
        // displayConfig must hold at least two values: index 0 is the cover width and index 1 the
        // height, both in px.
        lp.width = displayConfig[0];
        lp.height = displayConfig[1];

        // A click before the first bind would read a null item. A checked item is unchecked
        // through the adapter and its mark is hidden at once. Only unchecked items reach the
        // listener, and a null listener makes such clicks do nothing.
        itemView.setOnClickListener(v -> {
            if (item.checked) {
                adapter.clearItemChecked(position);
                checkedView.setVisibility(View.GONE);
            } else if (listener != null) {
                listener.onBookClick(item, position);
            }
        });
    }

    public void setListener(BookItemListener listener) {
        this.listener = listener;
    }

    public void bind(ShelfItem item, int position, int mode) {
        this.item = item;
        this.position = position;
        titleView.setText(BookViewHelper.getBookTitle(item.entry));
        cover.setImageUrl(BookCoverUtils.getCoverUrl(item.entry), imageLoader);

        // getStateText maps the download states: 1 (loading) and 4 (paused) show the percentage, 2
        // is waiting, 3 is failed, and any other value gives blank text.
        int state = item.entry.state;
        // The bar shows while loading and while paused.
        progressBar.setVisibility(showProgress && (state == 1 || state == 4) ? View.VISIBLE : View.GONE);
        progressBar.setProgress(item.entry.progress);
        stateView.setVisibility(showStatus ? View.VISIBLE : View.GONE);
        stateView.setText(getStateText(state, item.entry.progress));
        // The checked mark appears only in shelf mode 2. In mode 1 it stays hidden even when
        // item.checked is true.
        checkedView.setVisibility(mode == 2 && item.checked ? View.VISIBLE : View.GONE);

        // Validity comes from BookInfoUpdater, keyed by the entry's id. With no info the label is
        // cleared, so a recycled cell does not keep the previous book's label.
        BookInfo bookInfo = BookInfoUpdater.getBookInfo(item.entry.id);
        if (bookInfo != null) {
            BookViewHelper.setValidityLabel(validityView, bookInfo, context.getResources(), mode);
        } else {
            validityView.setText(null);
        }
    }

    /**
     * An unknown state yields an empty string, so the text is blank but its visibility still
     * follows showStatus.
     */
    private String getStateText(int state, int progress) {
        switch (state) {
            case 1:
                return context.getString(R.string.shelf_state_loading, progress);
            case 2:
                return context.getString(R.string.shelf_state_waiting);
            case 3:
                return context.getString(R.string.shelf_state_failed);
            case 4:
                return context.getString(R.string.shelf_state_paused, progress);
            default:
                return "";
        }
    }
}
