/*
 * Shared test helper that owns a started Activity and a RecyclerView, plus methods to flush
 * main-looper work, lay the list out and read the text of bound rows. show() must run before
 * settle(), row() or text(), because those use the list it creates. Each call to show() creates a
 * new list and replaces the activity's content view.
 */
package com.bravano.vvportal.recyclerview.adapter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Puts an adapter into a RecyclerView on a real Activity and reads what its rows show. */
class ListTestSupport {
    /**
     * Built when the helper is constructed; JUnit creates a new test instance per test method, so
     * each test gets its own activity.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    RecyclerView list;

    /**
     * Replaces the content view on every call, so the list field always refers to the most
     * recently shown adapter.
     */
    RecyclerView show(RecyclerView.Adapter adapter) {
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        return list;
    }

    /** Runs queued main-thread work and lays the list out again. */
    void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        // A fixed 480 by 2000 layout, so every row the tests read is bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    /**
     * Settles first, so adapter changes made since the last layout are bound before the row is
     * read. Returns null, and this method throws, for positions that are not laid out.
     */
    View row(int position) {
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /**
     * Checks the condition before draining the looper, so it returns at once, without running
     * queued work or laying out, if the condition already holds. It throws AssertionError after 5
     * seconds.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
