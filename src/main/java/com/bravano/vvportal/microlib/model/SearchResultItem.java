package com.bravano.vvportal.microlib.model;

/**
 * One search hit shown by ChannelSearchImgHolder.
 */
public class SearchResultItem {
    /**
     * setResults shows one title per line, and a null title prints as "null".
     */
    public String title;
}
