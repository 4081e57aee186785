package com.bravano.vvportal.qr;

/**
 * A book or course entry of the shelf, the lists, the course grids and the lyrics page.
 */
public class BookEntry extends BookSubscription {

    public String title;
    /** Shown when title is empty. */
    public String fallbackTitle;
    /** The entry's own free flag; null when the entry has none (then chargeType decides). */
    public Boolean free;
    /** 0 = free. */
    public int chargeType;
    public boolean limitReading;
    /** 1..4, written by BookViewHelper from the action type. */
    public int displayStatus;

    public double price;
    public double originalPrice;
    public double salePrice;
    /** Sale window on the app clock, seconds; 0 = none. */
    public long saleStartTime;
    /**
     * Uses the same app clock and unit as saleStartTime, which is seconds.
     */
    public long saleEndTime;

    /** Download/display state: 1 loading or ready, 2 waiting or not downloaded, 3 failed, 4 paused. */
    public int state;
    /** Percent. */
    public int progress;
    public boolean enabled;
    public int shelfType;
    /** Course grid row type (10 = banner course row). */
    public int viewType;

    /** JSON {"value": ...} with HTML lyrics. */
    public String htmlLrc;
    /** Plain lyrics. */
    public String textLrc;

    public boolean isFree() {
        // The null check comes first because unboxing a null Boolean throws. A missing flag reads
        // as not free.
        return free != null && free;
    }
}
