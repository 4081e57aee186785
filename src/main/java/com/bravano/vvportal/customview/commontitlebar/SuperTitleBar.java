/*
 * Inflates the bar's layout and routes each button click by its view id to one TitleClickListener
 * callback. Search starts disabled until setBtnSearchClickable(true).
 */
package com.bravano.vvportal.customview.commontitlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.touchv.aJdjv62.R;

/**
 * The book-store title bar: back on the left, then search, share, cart and menu. Search stays
 * off until the page enables it.
 */
public class SuperTitleBar extends LinearLayout implements View.OnClickListener {
    private TitleClickListener listener;
    private final View btnSearch;

    public SuperTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_super_title_bar, this, true);
        btnSearch = findViewById(R.id.title_search);
        findViewById(R.id.title_left).setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        findViewById(R.id.title_share).setOnClickListener(this);
        findViewById(R.id.title_cart).setOnClickListener(this);
        findViewById(R.id.title_menu).setOnClickListener(this);
        // A disabled view gets no clicks, so onSearchClick stays silent until the page enables
        // search.
        setBtnSearchClickable(false);
    }

    public void setTitleClickListener(TitleClickListener listener) {
        this.listener = listener;
    }

    public void setBtnSearchClickable(boolean clickable) {
        btnSearch.setEnabled(clickable);
    }

    @Override
    public void onClick(View v) {
        // Clicks before a listener is set are dropped.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.title_left) {
            listener.onLeftClick();
        } else if (id == R.id.title_search) {
            listener.onSearchClick();
        } else if (id == R.id.title_share) {
            listener.onShareClick();
        } else if (id == R.id.title_cart) {
            listener.onCartClick();
        } else {
            // Any id not matched above, the menu button included, ends here.
            listener.onMenuClick();
        }
    }
}
