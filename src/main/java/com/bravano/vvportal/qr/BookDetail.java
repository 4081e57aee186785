package com.bravano.vvportal.qr;

/**
 * Book detail shown by BookViewHelper's label helpers.
 */
public class BookDetail {

    public BookSubscription book;
    public String price;
    public String publisher;
    /** Bytes. */
    public String size;
    public int wordCount;
    public int contentCount;
    public int totalCount;
}
