package com.bravano.vvportal.pager;

import android.content.Context;
import android.widget.Scroller;

/**
 * A pager scroller whose duration (ms, when above 0) replaces the pager's own scroll time, and
 * which tells its listener of each scroll it starts.
 */
public class ScrollerProxy extends Scroller {

    public int duration;
    private final PageChangeListener listener;

    public ScrollerProxy(Context context, PageChangeListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int requestedDuration) {
        // A duration of 0 or less keeps the time the pager asked for.
        int time = duration > 0 ? duration : requestedDuration;
        super.startScroll(startX, startY, dx, dy, time);
        if (listener != null) {
            // Called after the scroll has started, with the time that was actually used.
            listener.onPageScroll(dx, time);
        }
    }
}
