/*
 * Robolectric tests for BookShelfAdapter and the flat BookListAdapter. They check both the text
 * the rows show and the database rows the adapter changes. Before each test the app's database is
 * opened through the DatabaseManager singleton, and it is closed after. Tests add table rows with
 * raw SQL by column position and use waitFor where the adapter's database writes land later. On
 * the shelf, row 0 is a header, so books start at position 1; the flat list has no header, so
 * books start at 0.
 */
package com.bravano.vvportal.recyclerview.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.database.core.manager.DatabaseManager;
import com.bravano.vvportal.display.BookRules;
import com.bravano.vvportal.info.BookInfoUpdater;
import com.bravano.vvportal.qr.BookEntry;
import com.bravano.vvportal.qr.BookInfo;
import com.bravano.vvportal.qr.BookItemCard;
import com.bravano.vvportal.qr.ShelfItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShelfListsTest {
    private final ListTestSupport ui = new ListTestSupport();
    /**
     * The same main-looper handler is passed as both handler arguments of BookShelfAdapter.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SQLiteDatabase db;

    @Before
    public void openDb() {
        db = DatabaseManager.getInstance().openDatabase().getDb();
    }

    @After
    public void closeDb() {
        DatabaseManager.getInstance().closeDatabase();
    }

    @Test
    public void shelfShowsHeaderAndBooksAndFollowsDownloadStates() {
        // Two books plus one entry in the second list give 3 rows: the header, Atlas and Birds.
        // The second list adds no row of its own here.
        BookShelfAdapter adapter = new BookShelfAdapter(ui.activity, handler, handler, null, null);
        ui.show(adapter);
        adapter.setBookData(new ArrayList<>(Arrays.asList(item(11, "Atlas"), item(12, "Birds"))),
                new ArrayList<>(Arrays.asList(entry(90, "Novels"))));
        assertEquals(3, adapter.getItemCount());
        assertEquals("2 books", ui.text(0, R.id.tv_shelf_count));
        assertEquals("Birds", ui.text(2, R.id.tv_book_title));

        // Book 11 sits at row 1 because of the header. Each call changes the state text that row
        // shows.
        adapter.markBookWaiting(11);
        assertEquals("Waiting", state(1));
        adapter.updateBookProgress(11, 40);
        assertEquals("Downloading 40%", state(1));
        // While the book is paused, a progress update to 50 is ignored and the row keeps showing
        // the paused 40%.
        adapter.markBookPaused(11);
        adapter.updateBookProgress(11, 50);
        assertEquals("Paused 40%", state(1));
        adapter.markBookFailed(11);
        assertEquals("Download failed", state(1));
        adapter.markBookReady(12);
        assertEquals("Downloading 3%", state(2));

        BookInfo info = new BookInfo();
        info.validDays = 5;
        adapter.updateBookInfo(12, BookRules.ITEM_ENTRY, info);
        assertEquals("Valid for 5 days", ui.text(2, R.id.tv_book_validity));
    }

    @Test
    public void removingCardTakesOutItsCategoryBooksAndTheirRecords() throws Exception {
        // Inserts by column position, so the statements depend on each table's column order. Books
        // 11 and 12 get 1 in the second shelf_item column and card 20 gets 2, and each book gets
        // download and course_cache rows.
        for (int id : new int[]{11, 12, 20}) {
            db.execSQL("INSERT INTO shelf_item VALUES (?, ?, 0, 0)", new Object[]{id, id == 20 ? 2 : 1});
            db.execSQL("INSERT INTO download VALUES (?, 'f')", new Object[]{id});
            db.execSQL("INSERT INTO course_cache VALUES (?, 'c')", new Object[]{id});
        }
        BookShelfAdapter adapter = new BookShelfAdapter(ui.activity, handler, handler, null, null);
        ui.show(adapter);
        BookItemCard card = new BookItemCard();
        card.bookId = 20;
        card.title = "Series";
        // The card lists book 12 as a category, so removing the card also takes out Birds.
        card.categoryIds.add("12");
        adapter.setBookData(new ArrayList<>(Arrays.asList(item(11, "Atlas"), item(12, "Birds"),
                new ShelfItem(BookRules.ITEM_CARD, -1L, -1, card, false))), null);
        ui.settle();

        // Afterwards only the header and Atlas remain. In the database only book 11 keeps its
        // shelf_item, download and course_cache rows, and those deletions finish later.
        adapter.removeBookAndGetCategories(20, BookRules.ITEM_CARD);
        assertEquals(2, adapter.getItemCount());
        assertEquals("Atlas", ui.text(1, R.id.tv_book_title));
        ListTestSupport.waitFor(() -> count("shelf_item") == 1 && count("download") == 1);
        assertEquals(1, count("course_cache"));
        assertEquals(1, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM download WHERE book_id = 11", null));
    }

    @Test
    public void infoForABookBoundBeforeARemovalGoesToNoOtherBook() {
        BookShelfAdapter adapter = new BookShelfAdapter(ui.activity, handler, handler, null, null);
        ui.show(adapter);
        ArrayList<ShelfItem> books = new ArrayList<>(Arrays.asList(item(41, "Atlas"), item(42, "Birds"), item(43, "Coasts")));
        // Gives each entry an id equal to its bookId, so info lookups by id can tell the books
        // apart.
        for (ShelfItem book : books) book.entry.id = book.entry.bookId;
        adapter.setBookData(books, null);
        ui.settle();

        adapter.removeBookAndGetCategories(41, BookRules.ITEM_ENTRY);
        BookInfo info = new BookInfo();
        info.validDays = 5;
        // Birds was bound at row 2, where Coasts now stands until the list is laid out again
        adapter.updateBookInfo(42, BookRules.ITEM_ENTRY, info);
        // updateBookInfo must find book 42 by its id, not by the stale position it was bound at,
        // so no info is recorded for book 43.
        assertNull(BookInfoUpdater.getBookInfo(43));
    }

    @Test
    public void setBookDataWritesBackOldBooksAndMarksChangedOnesNotDownloaded() throws Exception {
        // Both books start in the database with 0 in the last two columns.
        db.execSQL("INSERT INTO shelf_item VALUES (31, 1, 0, 0)");
        db.execSQL("INSERT INTO shelf_item VALUES (32, 1, 0, 0)");
        ShelfItem old = item(31, "Old");
        // Book 31 carries state 4 in memory. This test expects that state to be written back to
        // its row once the book leaves the list.
        old.entry.state = 4;
        BookShelfAdapter adapter = new BookShelfAdapter(ui.activity, handler, handler, null, null);
        ui.show(adapter);
        adapter.setBookData(new ArrayList<>(Arrays.asList(old, item(32, "Kept"))), null);
        ShelfItem changed = item(32, "Kept");
        changed.entry.shelfType = 3;
        // The second list holds only Kept, with a changed shelfType. The count of 2 is the header
        // plus that one book.
        adapter.setBookData(new ArrayList<>(Arrays.asList(changed)), null);

        assertEquals(2, adapter.getItemCount());
        // Book 31 keeps the state 4 it had in memory, and book 32, whose shelfType changed, is
        // expected at state 2. Both writes land later.
        ListTestSupport.waitFor(() -> stateOf(31) == 4 && stateOf(32) == 2);
    }

    @Test
    public void flatListChangesStateAtPositionZero() {
        BookListAdapter adapter = new BookListAdapter(ui.activity, handler,
                new ArrayList<>(Arrays.asList(entry(5, "Atlas"), entry(6, "Birds"))), null);
        ui.show(adapter);
        assertEquals("Birds", ui.text(1, R.id.tv_book_title));
        // With no header row, book 5 is at position 0.
        adapter.markBookWaiting(5);
        assertEquals("Waiting", ui.text(0, R.id.tv_book_state));
        adapter.markBookFailed(5);
        assertEquals("Download failed", ui.text(0, R.id.tv_book_state));
    }

    private String state(int position) {
        return ui.text(position, R.id.tv_book_state);
    }

    private long count(String table) {
        return DatabaseUtils.queryNumEntries(db, table);
    }

    /**
     * longForQuery throws SQLiteDoneException if the book has no row, and inside waitFor that ends
     * the wait with an error.
     */
    private long stateOf(int bookId) {
        return DatabaseUtils.longForQuery(db, "SELECT state FROM shelf_item WHERE book_id = ?",
                new String[]{String.valueOf(bookId)});
    }

    private static BookEntry entry(int bookId, String title) {
        BookEntry e = new BookEntry();
        e.bookId = bookId;
        e.title = title;
        return e;
    }

    private static ShelfItem item(int bookId, String title) {
        return new ShelfItem(BookRules.ITEM_ENTRY, -1L, -1, entry(bookId, title), false);
    }
}
