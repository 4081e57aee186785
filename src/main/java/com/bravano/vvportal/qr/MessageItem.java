package com.bravano.vvportal.qr;

/**
 * One message of the message list.
 */
public class MessageItem {
    /**
     * Not Serializable, unlike the book and category classes of this package.
     */
    public String title;
    public String content;
    /** 2 = read. */
    public int readState;
}
