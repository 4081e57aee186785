package com.bravano.vvportal.customview.pullrefreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A PullRefreshLayout around its own RecyclerView.
 */
public class PullRefreshRecyclerView extends PullRefreshLayout {
    private final RecyclerView recyclerView;

    public PullRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        // Fills the layout. SwipeRefreshLayout uses this single child as its drag target.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getRefreshView() {
        return recyclerView;
    }

    /**
     * False leaves every drag to the list (journal pages page sideways), so no pull starts.
     */
    public void setPTRRecyclerViewIntercept(boolean intercept) {
        // A disabled SwipeRefreshLayout intercepts no drags, but the list still scrolls.
        setEnabled(intercept);
    }
}
