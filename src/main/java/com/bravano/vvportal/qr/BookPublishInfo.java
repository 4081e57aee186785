package com.bravano.vvportal.qr;

/**
 * Publish title and time of a module.
 */
public class BookPublishInfo {

    /**
     * Unlike BookMarginConfig, this class is not Serializable.
     */
    public String title;
    /** 1 = show the title. */
    public int showTitle;
    /** 6 = start time only. */
    public int type;
    /** Milliseconds. */
    public long startTime;
    /** Milliseconds. */
    public long endTime;
}
