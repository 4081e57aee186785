/*
 * Activity that plays one track with MediaPlayer and keeps a lyrics fragment's highlighted line in
 * step with playback. onCreate reads the book entry and track from the intent and parses the
 * track's LRC text into LrcData. It then starts asynchronous preparation and adds or recovers the
 * LrcFragment. A handler loop that repeats every 200 ms starts when the player is prepared and
 * again on resume; it moves the highlight while timed lyrics play, and seekTo moves it at once.
 * The loop is removed on pause and on destroy, and the player is released on destroy.
 */
package com.bravano.vvportal.multimedia;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;

import com.bravano.vvportal.logs.ErrorLogger;
import com.bravano.vvportal.multimedia.lrc.LrcData;
import com.bravano.vvportal.multimedia.lrc.LrcFragment;
import com.bravano.vvportal.multimedia.model.MediaTrack;
import com.bravano.vvportal.qr.BookEntry;

import java.io.IOException;

/**
 * Plays one track of a book (EXTRA_BOOK_ENTRY, EXTRA_MEDIA_TRACK) and shows its lyrics: timed LRC
 * lines when the track has them, otherwise the book's HTML or text lyrics.
 */
public class MultimediaActivity extends Activity {

    public static final String EXTRA_BOOK_ENTRY = "bookEntry";
    public static final String EXTRA_MEDIA_TRACK = "mediaTrack";

    /**
     * Stays 0 when the intent carries no book entry; it is passed to LrcData.parse.
     */
    public int bookId;

    private BookEntry bookEntry;
    private MediaTrack mediaTrack;
    private LrcData lrcData;
    private LrcFragment lrcFragment;
    MediaPlayer player;
    private final Handler handler = new Handler();

    /** While the track plays, the highlight follows the line playing (timed lyrics only). */
    private final Runnable followPlayback = new Runnable() {
        @Override
        public void run() {
            // Dropping any pending copy first means calls from onResume and from the prepared
            // listener never run two loops at once.
            handler.removeCallbacks(this);
            // Ends the loop without rescheduling when there are no lyrics, the lyrics are untimed,
            // or playback is paused or finished.
            if (lrcData == null || !lrcData.timed || !player.isPlaying()) return;
            highlightLineAt(player.getCurrentPosition());
            handler.postDelayed(this, 200);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookEntry = (BookEntry) getIntent().getSerializableExtra(EXTRA_BOOK_ENTRY);
        mediaTrack = (MediaTrack) getIntent().getSerializableExtra(EXTRA_MEDIA_TRACK);
        if (bookEntry != null) {
            bookId = bookEntry.bookId;
        }
        // A track without LRC text leaves lrcData null, and both the loop and highlightLineAt then
        // do nothing.
        if (mediaTrack != null && mediaTrack.hasLrc()) {
            lrcData = LrcData.parse(bookId, mediaTrack.mediaId, mediaTrack.lrc);
        }

        player = new MediaPlayer();
        if (mediaTrack != null && mediaTrack.url != null) {
            try {
                player.setDataSource(mediaTrack.url);
                // Playback and the highlight loop start only after asynchronous preparation
                // finishes.
                player.setOnPreparedListener(mp -> {
                    mp.start();
                    followPlayback.run();
                });
                player.prepareAsync();
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
        }

        // On a fresh start the fragment is added; after recreation the framework has already
        // restored it, so it is looked up instead, avoiding a second copy.
        if (savedInstanceState == null) {
            lrcFragment = LrcFragment.newInstance();
            getFragmentManager().beginTransaction().add(android.R.id.content, lrcFragment).commit();
        } else {
            lrcFragment = (LrcFragment) getFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    public BookEntry getBookEntry() {
        return bookEntry;
    }

    public MediaTrack getMediaTrack() {
        return mediaTrack;
    }

    public LrcData getLrcData() {
        return lrcData;
    }

    /**
     * Moves playback to time (ms); the highlight moves to the line playing there.
     */
    public void seekTo(long time) {
        // MediaPlayer takes an int of milliseconds, so the long is narrowed.
        player.seekTo((int) time);
        // Highlighting here as well as in the loop keeps the line right while paused, when the
        // loop is not running.
        highlightLineAt(time);
    }

    private void highlightLineAt(long time) {
        if (lrcData != null && lrcData.timed) {
            // Walks the time-sorted lines to the last one starting at or before time, leaving -1
            // before the first line; lines at 0, 5000 and 9000 with time 6000 give 1.
            int line = -1;
            while (line + 1 < lrcData.lrcLines.size() && lrcData.lrcLines.get(line + 1).time <= time) {
                line++;
            }
            lrcFragment.setCurrentPosition(line);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the loop after a pause; it returns at once when nothing is playing.
        followPlayback.run();
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(followPlayback);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(followPlayback);
        // The callback is removed first, so a pending run cannot reach the released player.
        player.release();
        super.onDestroy();
    }
}
