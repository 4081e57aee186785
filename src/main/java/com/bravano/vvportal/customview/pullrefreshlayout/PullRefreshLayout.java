package com.bravano.vvportal.customview.pullrefreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh container (support SwipeRefreshLayout): pulling the content down past the
 * trigger distance and letting go calls onRefresh; finishRefresh hides the spinner.
 */
public class PullRefreshLayout extends SwipeRefreshLayout {

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        // Adapts this interface to SwipeRefreshLayout's listener by forwarding onRefresh.
        super.setOnRefreshListener(listener::onRefresh);
    }

    public void finishRefresh() {
        // Hides the spinner without calling the listener.
        setRefreshing(false);
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();

        void onPullOffset(float offset);
    }
}
