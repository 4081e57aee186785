package com.bravano.vvportal.recyclerview.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;

import com.android.volley.toolbox.ImageLoader;
import com.bravano.vvportal.display.BookViewHelper;
import com.bravano.vvportal.image.BookCoverUtils;
import com.bravano.vvportal.recyclerview.viewholder.BookItemHolder;

/**
 * Base of the shelf and book lists: what their book cells are given (cover loader, cell size,
 * listener) and the adapter position recorded per book id as rows bind.
 */
public abstract class BaseShelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected LayoutInflater inflater;
    protected ImageLoader imageLoader;
    /** Book cell width and height in px. */
    protected int[] displayConfig;
    protected boolean showProgress = true;
    protected boolean showStatus = true;
    protected BookItemHolder.BookItemListener itemListener;

    /**
     * May be null; cancelPendingUpdates removes only its messages with what 0.
     */
    private final Handler handler;
    /**
     * Maps book id to adapter position, only as current as the last bind of that book.
     */
    private final SparseIntArray positions = new SparseIntArray();

    public BaseShelfAdapter(Context context, Handler handler, BookItemHolder.BookItemListener listener) {
        this.context = context;
        this.handler = handler;
        this.itemListener = listener;
        inflater = LayoutInflater.from(context);
        displayConfig = BookViewHelper.getBookItemSizes();
        imageLoader = BookCoverUtils.getImageLoader();
    }

    /**
     * A later bind of the same book overwrites the earlier position.
     */
    public void recordPosition(int bookId, int position) {
        positions.put(bookId, position);
    }

    /** The position last bound for the book, -1 when it has not been bound. */
    public int getPositionById(int bookId) {
        // Also -1 after removeEntryById or cancelPendingUpdates.
        return positions.get(bookId, -1);
    }

    public void removeEntryById(int bookId) {
        positions.delete(bookId);
    }

    /** Drops the row updates still queued on the handler and the recorded positions. */
    public void cancelPendingUpdates() {
        // Without a handler, only the recorded positions are cleared.
        if (handler != null) {
            handler.removeMessages(0);
        }
        positions.clear();
    }

    /**
     * BookItemHolder calls this when a checked cell is clicked, passing the position of its last
     * bind.
     */
    public abstract void clearItemChecked(int position);
}
