package com.bravano.vvportal.qr;

import java.io.Serializable;

/**
 * A book or product as a purchase record or a book detail holds it.
 */
public class BookSubscription implements Serializable {

    /** Subscription id, the key of the reading-validity info (info.BookInfoUpdater). */
    public int id;
    public int bookId;
    /** Book type, see display.BookRules. */
    public int type;
    /** Price/tab style 1..4. */
    public int style;
    public String author;
    /** Cover image: a full URL, or a path on the content server. */
    public String cover;
    public int contentCount;
    public String priceText;
    public String promoText;
    /** 1 finished, 2 still updating, anything else not finished. */
    public int serialStatus;

    /**
     * Only serialStatus 1 counts as finished; 0 and any unknown value count as not finished.
     */
    public boolean isFinished() {
        return serialStatus == 1;
    }

    /**
     * True only for 2, so a value other than 1 or 2 is neither finished nor updating.
     */
    public boolean isUpdating() {
        return serialStatus == 2;
    }
}
