package com.bravano.vvportal.qr;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One module of a channel page: its items, how it shows and its margins (dp).
 */
public class BookMarginConfig implements Serializable {

    /**
     * Starts as an empty list.
     */
    public ArrayList<BookItemCard> items = new ArrayList<>();
    /** View type 1..21. */
    public int showType;
    public int recType;
    /** 15 = journal; 2 shows the title bar. */
    public int style;
    public String title;
    public String titleImageUrl;
    /** -1 = none. */
    public int pageIndex = -1;

    /**
     * Top margin and padding each come in phone, pad and pad-landscape values, all in dp.
     */
    public int marginTopPhone;
    public int marginTopPad;
    public int marginTopPadLand;
    public int paddingPhone;
    public int paddingPad;
    public int paddingPadLand;
}
