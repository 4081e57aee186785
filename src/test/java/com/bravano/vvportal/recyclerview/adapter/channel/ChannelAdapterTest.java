/*
 * Robolectric tests for ChannelPageAdapter, which turns a list of BookMarginConfig modules into
 * rows and picks a holder class from each module's showType, and for type 14 also from its
 * recType. setUp builds a BookSetActivity, a RecyclerView and a SparseIntArray that the adapter
 * shares, so tests can see the adapter change it. layout() measures tall enough that every row is
 * bound, and text() gathers all the text under a row so contains checks can find titles. The tests
 * cover each showType's holder, the placeholder row, clearing item types, where search results go,
 * holder lifecycle hooks, and BookSetActivity at two book levels.
 */
package com.bravano.vvportal.recyclerview.adapter.channel;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.activity.BookSetActivity;
import com.bravano.vvportal.microlib.model.SearchResultItem;
import com.bravano.vvportal.microlib.page.ChannelSearchImgHolder;
import com.bravano.vvportal.microlib.page.ChannelSearchSearchHolder;
import com.bravano.vvportal.qr.BookItemCard;
import com.bravano.vvportal.qr.BookMarginConfig;
import com.bravano.vvportal.recyclerview.viewholder.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ChannelAdapterTest {
    private BookSetActivity activity;
    private RecyclerView rv;
    /**
     * Passed into the adapter and kept by the test, so setDataKeepsOrClearsItemTypes can check
     * whether setData cleared it.
     */
    private SparseIntArray itemTypes;
    private ChannelPageAdapter adapter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(BookSetActivity.class).setup().get();
        rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        itemTypes = new SparseIntArray();
        adapter = new ChannelPageAdapter(activity, itemTypes, 2);
        rv.setAdapter(adapter);
        activity.setContentView(rv);
    }

    /**
     * Each module gets two cards titled "t", then showType, "-", recType and then a or b, so every
     * row's titles are unique and can be traced to their module.
     */
    private static BookMarginConfig module(int showType, int recType) {
        BookMarginConfig cfg = new BookMarginConfig();
        cfg.showType = showType;
        cfg.recType = recType;
        for (String s : new String[]{"a", "b"}) {
            BookItemCard card = new BookItemCard();
            card.title = "t" + showType + "-" + recType + s;
            cfg.items.add(card);
        }
        return cfg;
    }

    /** Lays out every row at once. */
    private static void layout(RecyclerView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 30000);
    }

    /**
     * A TextView adds its text plus a newline, a ViewGroup adds its children's text in order, and
     * any other view adds nothing.
     */
    private static String text(View v) {
        if (v instanceof TextView)
            return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                sb.append(text(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    private RecyclerView.ViewHolder holderAt(int position) {
        return rv.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void everyModuleTypeGetsItsHolderShowingItsTitles() {
        // Each case holds a showType, a recType and the exact holder class expected. Type 14 maps
        // to different holders for recType 0 and 2, and types 19 to 21 share one holder class.
        Object[][] cases = {
                {1, 0, BigPlainHolder.class}, {2, 0, NormalSmallHolder.class}, {3, 0, NormalSmallPlainHolder.class},
                {4, 0, SliderHolder.class}, {5, 0, BigCoverHolder.class}, {6, 0, ImgListSeriesHolder.class},
                {7, 0, ImgListBasicHolder.class}, {8, 0, ImgListHolder.class}, {9, 0, ImgListPlainHolder.class},
                {11, 0, MicroHolder.class}, {12, 0, BigHolder.class}, {13, 0, NewsHolder.class},
                {15, 0, JournalHolder.class}, {16, 0, NormalSmallSeriesHolder.class},
                {19, 0, ChannelSeriesMoreButtonHolder.class}, {20, 0, ChannelSeriesMoreButtonHolder.class},
                {21, 0, ChannelSeriesMoreButtonHolder.class}, {9901, 0, ChannelSearchImgHolder.class},
                {9902, 0, ChannelSearchSearchHolder.class}, {14, 0, RecSeparateHolder.class}, {14, 2, RecEqualHolder.class}};
        ArrayList<BookMarginConfig> list = new ArrayList<>();
        for (Object[] c : cases) {
            BookMarginConfig cfg = module((Integer) c[0], (Integer) c[1]);
            cfg.style = 2;
            cfg.title = "module " + c[0];
            list.add(cfg);
        }
        adapter.setData(list, false);
        layout(rv);

        for (int i = 0; i < cases.length; i++) {
            RecyclerView.ViewHolder holder = holderAt(i);
            String name = "showType " + cases[i][0] + "/" + cases[i][1];
            // Compares classes for equality, so a subclass of the expected holder fails the check.
            assertEquals(name, cases[i][2], holder.getClass());
            String shown = text(holder.itemView);
            assertEquals(name, View.VISIBLE, holder.itemView.findViewById(R.id.channel_title_bar).getVisibility());
            assertTrue(name + " shows its title in: " + shown, shown.contains("module " + cases[i][0]));
            for (BookItemCard card : list.get(i).items)
                assertTrue(name + " shows " + card.title + " in: " + shown, shown.contains(card.title));
        }
        // Types 19-21: images only where the style flag is set (19).
        Class<?>[] inner = {SpecialColumnImgHolder.class, SpecialColumnListHolder.class, SpecialColumnListHolder.class};
        // Positions 14 to 16 in the cases array are showTypes 19 to 21. Each one hosts a nested
        // RecyclerView, whose first row's holder class is checked.
        for (int k = 0; k < 3; k++) {
            RecyclerView column = holderAt(14 + k).itemView.findViewById(R.id.channel_special_column_list);
            assertEquals(inner[k], column.findViewHolderForAdapterPosition(0).getClass());
        }
    }

    @Test
    public void emptyListAndUnknownTypeShowThePlaceholderRow() {
        // With no data, the adapter still reports one row, the placeholder, while getDataCount
        // stays 0.
        layout(rv);
        assertEquals(1, adapter.getItemCount());
        assertEquals(0, adapter.getDataCount());
        assertTrue(holderAt(0) instanceof NoneHolder);
        assertEquals(activity.getString(R.string.channel_none), text(holderAt(0).itemView).trim());

        // showType 10 has no entry in the case table, so a real module of that type also falls
        // back to the placeholder row.
        adapter.setData(new ArrayList<>(Collections.singletonList(module(10, 0))), false);
        layout(rv);
        assertEquals(1, adapter.getDataCount());
        assertTrue(holderAt(0) instanceof NoneHolder);
    }

    @Test
    public void setDataKeepsOrClearsItemTypes() {
        // Passing false keeps the entry added here, and passing true clears the map completely.
        itemTypes.put(0, 3);
        adapter.setData(new ArrayList<>(Collections.singletonList(module(1, 0))), false);
        assertEquals(3, itemTypes.get(0));
        adapter.setData(new ArrayList<>(Collections.singletonList(module(2, 0))), true);
        assertEquals(0, itemTypes.size());
        layout(rv);
        assertTrue(holderAt(0) instanceof NormalSmallHolder);
    }

    @Test
    public void searchResultsReachOnlyTheLatestSearchHolder() {
        ArrayList<BookMarginConfig> list = new ArrayList<>();
        list.add(module(9901, 0));
        list.add(module(9901, 0));
        adapter.setData(list, false);
        layout(rv);
        SearchResultItem hit = new SearchResultItem();
        hit.title = "hit one";
        adapter.setSearchResults(Collections.singletonList(hit));

        String first = text(holderAt(0).itemView), second = text(holderAt(1).itemView);
        assertFalse(first.contains("hit one"));
        assertTrue(second.contains("hit one"));
    }

    @Test
    public void attachDetachAndReleaseReachTheAttachedHolders() {
        ArrayList<String> calls = new ArrayList<>();
        // Wraps each real holder's view in a ChannelBaseHolder that records its hook calls, tagged
        // with the view type it was created for.
        ChannelPageAdapter recording = new ChannelPageAdapter(activity, itemTypes, 2) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                String name = "type" + viewType;
                return new ChannelBaseHolder(super.onCreateViewHolder(parent, viewType).itemView) {
                    @Override
                    public void onAttached() {
                        calls.add("attached " + name);
                    }

                    @Override
                    public void onDetached() {
                        calls.add("detached " + name);
                    }

                    @Override
                    public void release() {
                        calls.add("released " + name);
                    }
                };
            }
        };
        rv.setAdapter(recording);
        ArrayList<BookMarginConfig> list = new ArrayList<>();
        list.add(module(1, 0));
        list.add(module(12, 0));
        recording.setData(list, false);
        layout(rv);
        assertTrue(calls.containsAll(Arrays.asList("attached type1", "attached type12")));

        // Dropping the second module detaches its holder.
        recording.setData(new ArrayList<>(list.subList(0, 1)), false);
        layout(rv);
        assertTrue(calls.contains("detached type12"));

        calls.clear();
        // After calls is cleared, release is reported only for type1, the holder still attached.
        recording.releaseHolders();
        assertEquals(Collections.singletonList("released type1"), calls);
    }

    @Test
    public void bookSetForRole4ShowsContentsAtTheGivenLevelAndCoversAtLevel0() {
        // Sets the role on the application-wide user info, and the BookSetActivity started below
        // reads it.
        VVPApplication.instance.userInfo.role = 4;
        ArrayList<BookMarginConfig> list = new ArrayList<>();
        list.add(module(1, 0));
        list.add(module(13, 0));
        // The activity gets the modules and a book level of 2 from its intent, and it puts its
        // RecyclerView as the first child of the content view.
        Intent intent = new Intent(VVPApplication.instance, BookSetActivity.class).putExtra("modules", list).putExtra("bookLevel", 2);
        BookSetActivity set = Robolectric.buildActivity(BookSetActivity.class, intent).setup().get();
        RecyclerView view = (RecyclerView) ((ViewGroup) set.findViewById(android.R.id.content)).getChildAt(0);

        layout(view);
        // At level 2, the module at row 1 (showType 13) shows its contents, including its second
        // card's title.
        assertTrue(view.findViewHolderForAdapterPosition(1) instanceof BookPackageContentHolder);
        assertTrue(text(view.findViewHolderForAdapterPosition(1).itemView).contains("t13-0b"));

        // Resetting sets bookLevel to 0, and both rows then switch to cover holders that show
        // their module's second card title.
        set.resetBookSet();
        layout(view);
        assertEquals(0, set.bookLevel);
        for (int i = 0; i < 2; i++) {
            assertTrue(view.findViewHolderForAdapterPosition(i) instanceof BookPackageCoverHolder);
            assertTrue(text(view.findViewHolderForAdapterPosition(i).itemView).contains(list.get(i).items.get(1).title));
        }
    }
}
