package com.bravano.vvportal.activity;

import android.app.Activity;

/**
 * Book-set (package) screen: a channel list in book-set mode. bookLevel 0 shows the covers, deeper
 * levels the contents. The screen itself comes with the channel list.
 */
public class BookSetActivity extends Activity {

    public int bookLevel;

    /** Reloads the book set shown. */
    public void refreshBookSet() {
    }

    /** Goes back to the covers. */
    public void resetBookSet() {
        bookLevel = 0;
    }
}
