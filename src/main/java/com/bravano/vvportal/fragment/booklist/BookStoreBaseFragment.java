package com.bravano.vvportal.fragment.booklist;

import android.os.Bundle;

import com.bravano.vvportal.BaseFragment;
import com.bravano.vvportal.callback.BookListCallback;

/**
 * Base of the book-store pages: keeps the last fully visible row. After the page is recreated
 * it is restored and scrollToLastPosition asks the page to scroll back to it.
 */
public abstract class BookStoreBaseFragment extends BaseFragment implements BookListCallback {
    protected boolean scrollToLastPosition;
    private int lastVisiblePosition;

    public BookStoreBaseFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated page has saved state; a fresh page keeps position 0 and does not scroll
        // back.
        if (savedInstanceState != null) {
            lastVisiblePosition = savedInstanceState.getInt("KEY_LAST_VISIBLE_POSITION");
            scrollToLastPosition = true;
        }
    }

    public int getLastVisiblePosition() {
        return lastVisiblePosition;
    }

    public void setLastVisiblePosition(int position) {
        lastVisiblePosition = position;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves whichever position was last set, so setLastVisiblePosition must be kept current
        // for the restore to land on the right row.
        outState.putInt("KEY_LAST_VISIBLE_POSITION", lastVisiblePosition);
    }
}
