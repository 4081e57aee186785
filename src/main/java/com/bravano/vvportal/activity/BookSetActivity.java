package com.bravano.vvportal.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;

import com.bravano.vvportal.qr.BookMarginConfig;
import com.bravano.vvportal.recyclerview.adapter.channel.ChannelPageAdapter;

import java.util.ArrayList;

/**
 * Book-set (package) screen: a channel list in book-set mode. bookLevel 0 shows the covers, deeper
 * levels the contents. The modules come in the intent's "modules" extra, the level in "bookLevel".
 */
public class BookSetActivity extends Activity {

    public int bookLevel;
    private ChannelPageAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, the screen shows the covers (level 0).
        bookLevel = getIntent().getIntExtra("bookLevel", 0);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChannelPageAdapter(this, new SparseIntArray(), 1);
        ArrayList<BookMarginConfig> modules = (ArrayList<BookMarginConfig>) getIntent().getSerializableExtra("modules");
        // Without the extra, the list stays empty.
        if (modules != null)
            adapter.setData(modules, true);
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
    }

    /** Reloads the book set shown. */
    public void refreshBookSet() {
        // Rebinds every row from the data the adapter already holds. Nothing is fetched again.
        adapter.notifyDataSetChanged();
    }

    /** Goes back to the covers. */
    public void resetBookSet() {
        bookLevel = 0;
        refreshBookSet();
    }
}
