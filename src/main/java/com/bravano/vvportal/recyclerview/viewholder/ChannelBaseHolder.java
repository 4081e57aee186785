package com.bravano.vvportal.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.customview.ChannelTitleBar;
import com.bravano.vvportal.display.BookViewHelper;
import com.bravano.vvportal.qr.BookItemCard;
import com.bravano.vvportal.qr.BookMarginConfig;

/**
 * A channel module row that shows the titles of the module's items. ChannelAdapter calls the
 * attach, detach and release hooks while the row is attached.
 */
public class ChannelBaseHolder extends RecyclerView.ViewHolder {
    protected final TextView titlesView;

    public ChannelBaseHolder(View itemView) {
        super(itemView);
        titlesView = itemView.findViewById(R.id.channel_item_titles);
    }

    /**
     * One title a line, in the module's order.
     */
    public static String getTitles(BookMarginConfig cfg) {
        StringBuilder sb = new StringBuilder();
        // The separator goes before every title but the first, so there is no trailing newline.
        // For example, items titled A, B and C give "A\nB\nC", and no items give an empty string.
        for (BookItemCard item : cfg.items) {
            if (sb.length() > 0)
                sb.append('\n');
            sb.append(BookViewHelper.getDisplayTitle(item));
        }
        return sb.toString();
    }

    /**
     * Shows the module's title bar (for style 2, when it has a title or an image) and the titles
     * of its items.
     */
    public static void showModule(View itemView, TextView titlesView, BookMarginConfig cfg) {
        // Looked up on every call, not kept in a field.
        ChannelTitleBar titleBar = itemView.findViewById(R.id.channel_title_bar);
        BookViewHelper.setTitleBarVisibility(cfg.style, cfg.titleImageUrl, cfg.title, titleBar, false);
        titlesView.setText(getTitles(cfg));
    }

    /**
     * The default binding for every subclass that does not override it.
     */
    public void bind(int position, BookMarginConfig cfg, Integer itemType) {
        showModule(itemView, titlesView, cfg);
    }

    /**
     * Empty by default, like onDetached and release, so a subclass overrides only the hooks it
     * needs.
     */
    public void onAttached() {
    }

    public void onDetached() {
    }

    public void release() {
    }
}
