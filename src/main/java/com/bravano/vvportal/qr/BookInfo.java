package com.bravano.vvportal.qr;

import java.io.Serializable;

/**
 * Reading validity of a book: unlimited, a number of days, or a fixed period (see display.BookRules).
 */
public class BookInfo implements Serializable {

    /** Seconds. */
    public long startTime;
    /** Seconds. */
    public long endTime;
    /**
     * A count of days, while startTime and endTime are in seconds.
     */
    public int validDays;
}
