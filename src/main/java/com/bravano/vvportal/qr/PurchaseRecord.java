package com.bravano.vvportal.qr;

/**
 * One purchase of the purchase list.
 */
public class PurchaseRecord {
    public int bookId;
    public String title;
    /** 1 pending, 2 failed, 3 completed. */
    public int status;
    /** See display.BookRules: isMatched, isCard (then subscription is a BookItemCard). */
    public int type;
    /**
     * May be a BookItemCard; check type before casting.
     */
    public BookSubscription subscription;
}
