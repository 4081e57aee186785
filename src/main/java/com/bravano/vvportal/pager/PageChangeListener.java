package com.bravano.vvportal.pager;

/**
 * Told by ScrollerProxy when the pager starts scrolling to a page.
 */
public interface PageChangeListener {

    /**
     * dx is the scroll distance in pixels, and duration is the time in ms actually used.
     */
    void onPageScroll(int dx, int duration);
}
