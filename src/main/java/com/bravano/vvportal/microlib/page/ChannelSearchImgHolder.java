/*
 * View holder for a search module row with results. It finds a titles view and a results view in
 * its item view once. On bind it hands the page config to ChannelBaseHolder.showModule to fill the
 * module header. setResults lists the result titles, one per line.
 */
package com.bravano.vvportal.microlib.page;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.microlib.model.SearchResultItem;
import com.bravano.vvportal.qr.BookMarginConfig;
import com.bravano.vvportal.recyclerview.viewholder.ChannelBaseHolder;

import java.util.List;

/**
 * Channel type 9901: search module with images; shows the module's titles and, once given, the
 * titles of the search results.
 */
public class ChannelSearchImgHolder extends RecyclerView.ViewHolder {
    private final TextView titlesView;
    private final TextView resultsView;

    public ChannelSearchImgHolder(View itemView, int searchType, String searchTitle, String keyword) {
        super(itemView);
        // Both views are looked up once here, so binding and setting results do no view search.
        titlesView = itemView.findViewById(R.id.channel_item_titles);
        resultsView = itemView.findViewById(R.id.channel_search_results);
    }

    public void bind(BookMarginConfig cfg) {
        ChannelBaseHolder.showModule(itemView, titlesView, cfg);
    }

    public void setResults(List<SearchResultItem> results) {
        // A newline goes between titles but not before the first, so titles A and B give "A\nB",
        // and an empty list clears the text.
        StringBuilder sb = new StringBuilder();
        for (SearchResultItem item : results) {
            if (sb.length() > 0)
                sb.append('\n');
            sb.append(item.title);
        }
        resultsView.setText(sb.toString());
    }
}
