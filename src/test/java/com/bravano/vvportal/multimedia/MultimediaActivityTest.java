/*
 * Robolectric tests that launch MultimediaActivity with a book entry and a media track in its
 * intent, then check how lyrics are shown. Timed lyrics go into a RecyclerView: the highlighted
 * row follows the player's position, and tapping a row seeks. Untimed lyrics are listed but are
 * neither highlighted nor seekable. Book-level lyrics go to a WebView or a scrolling TextView,
 * with the list hidden. play registers a 90-second media source with ShadowMediaPlayer before
 * launch, and idling the main looper advances playback. Each test ends by taking the activity
 * through pause, stop and destroy.
 */
package com.bravano.vvportal.multimedia;

import static com.bravano.vvportal.epubx.NoteMenuTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import java.time.Duration;

import com.bravano.vvportal.multimedia.model.MediaTrack;
import com.bravano.vvportal.qr.BookEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MultimediaActivityTest {

    /**
     * Both extras go into one intent, and setup() takes the activity from creation to resumed and
     * visible before returning, so its views can be queried at once.
     */
    private static ActivityController<MultimediaActivity> launch(BookEntry book, MediaTrack track) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultimediaActivity.class)
                .putExtra(MultimediaActivity.EXTRA_BOOK_ENTRY, book)
                .putExtra(MultimediaActivity.EXTRA_MEDIA_TRACK, track);
        return Robolectric.buildActivity(MultimediaActivity.class, intent).setup();
    }

    /**
     * Only bookId is set; every other field keeps its default, and each test then sets just the
     * lyric field it exercises.
     */
    private static BookEntry book() {
        BookEntry book = new BookEntry();
        book.bookId = 5;
        return book;
    }

    /**
     * getChildAt counts attached child views, not adapter positions, so row names a lyric line
     * only while the short list is laid out from its top.
     */
    private static int lineColor(RecyclerView rv, int row) {
        return ((TextView) rv.getChildAt(row).findViewById(R.id.tv_lrc_line)).getCurrentTextColor();
    }

    private static ActivityController<MultimediaActivity> play(MediaTrack track, String lrc) {
        track.url = "http://media.test/track" + track.mediaId + ".mp3";
        track.lrc = lrc;
        // MediaInfo(90000, 0) gives a 90 s duration and no preparation delay; it is registered
        // before launch because the activity sets this data source during setup.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.url), new ShadowMediaPlayer.MediaInfo(90000, 0));
        return launch(book(), track);
    }

    @Test
    public void timedLyricsFollowPlaybackAndTapSeeks() throws Exception {
        MediaTrack track = new MediaTrack();
        track.mediaId = 9;
        // The title tag gives no row; the three stamps are 1000 ms, 2500 ms and 64250 ms (1 min
        // 4.25 s), so three rows are expected.
        ActivityController<MultimediaActivity> controller = play(track, "[ti:Song]\n[00:01.00]one\n[00:02.50]two\n[01:04.25]three\n");
        MultimediaActivity activity = controller.get();
        RecyclerView rv = activity.findViewById(R.id.rv_multimedia_lrc);
        waitFor(() -> rv.getChildCount() == 3);
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals("two", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_lrc_line)).getText().toString());

        int normal = activity.getColor(R.color.lrc_line);
        int highlighted = activity.getColor(R.color.lrc_line_highlighted);
        // the track plays; the highlight follows it with no call from outside
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        assertEquals(highlighted, lineColor(rv, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        assertEquals(highlighted, lineColor(rv, 1));
        assertEquals(normal, lineColor(rv, 0));

        // Tapping the third row should seek to its 64250 ms stamp; the assertion allows up to 750
        // ms of further playback during the idle.
        rv.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // playback goes on from the line's time
        int position = shadowOf(activity.player).getCurrentPositionRaw();
        assertTrue("at " + position, position >= 64250 && position < 65000);
        waitFor(() -> lineColor(rv, 2) == highlighted);
        assertEquals(normal, lineColor(rv, 1));

        controller.pause().stop().destroy();
    }

    @Test
    public void untimedLyricsAreListedWithoutHighlightAndTapDoesNotSeek() throws Exception {
        // Without timestamps, each non-blank line becomes one row, so the empty middle line is
        // dropped and two rows remain.
        ActivityController<MultimediaActivity> controller = play(new MediaTrack(), "first line\n\nsecond line");
        RecyclerView rv = controller.get().findViewById(R.id.rv_multimedia_lrc);
        waitFor(() -> rv.getChildCount() == 2);
        assertEquals("second line", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_lrc_line)).getText().toString());

        // After 6 s of playback, a tap on an untimed row must not move the position back, so it
        // stays at or past 6000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        rv.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int position = shadowOf(controller.get().player).getCurrentPositionRaw();
        assertTrue("at " + position, position >= 6000);
        assertEquals(controller.get().getColor(R.color.lrc_line), lineColor(rv, 1));
        controller.pause().stop().destroy();
    }

    @Test
    public void bookLyricsShowAsWebPageOrAsText() throws Exception {
        BookEntry htmlBook = book();
        // The book lyric is a JSON object whose "value" holds an HTML fragment, which the page
        // check expects wrapped in a full document with a doctype and a body.
        htmlBook.htmlLrc = "{\"value\":\"<p>la la</p>\"}";
        ActivityController<MultimediaActivity> controller = launch(htmlBook, new MediaTrack());
        ViewGroup container = controller.get().findViewById(R.id.container_lrc_web_view);
        // The WebView is read as the container's first child.
        WebView webView = (WebView) container.getChildAt(0);
        waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.startsWith("<!DOCTYPE html><html>") && page.contains("<body><p>la la</p></body>"));
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.rv_multimedia_lrc).getVisibility());
        controller.pause().stop().destroy();

        BookEntry textBook = book();
        textBook.textLrc = "line a\nline b";
        // The text-lyric book is launched with a null track, so this case relies on the book
        // alone.
        controller = launch(textBook, null);
        TextView text = controller.get().findViewById(R.id.tv_multimedia_lrc);
        assertEquals("line a\nline b", text.getText().toString());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.sv_multimedia_lrc).getVisibility());
        assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.rv_multimedia_lrc).getVisibility());
        controller.pause().stop().destroy();
    }
}
