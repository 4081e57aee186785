package com.bravano.vvportal.multimedia;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;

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

    public int bookId;

    private BookEntry bookEntry;
    private MediaTrack mediaTrack;
    private LrcData lrcData;
    private LrcFragment lrcFragment;
    MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookEntry = (BookEntry) getIntent().getSerializableExtra(EXTRA_BOOK_ENTRY);
        mediaTrack = (MediaTrack) getIntent().getSerializableExtra(EXTRA_MEDIA_TRACK);
        if (bookEntry != null) {
            bookId = bookEntry.bookId;
        }
        if (mediaTrack != null && mediaTrack.hasLrc()) {
            lrcData = LrcData.parse(bookId, mediaTrack.mediaId, mediaTrack.lrc);
        }

        player = new MediaPlayer();
        if (mediaTrack != null && mediaTrack.url != null) {
            try {
                player.setDataSource(mediaTrack.url);
                player.setOnPreparedListener(MediaPlayer::start);
                player.prepareAsync();
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
        }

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
        player.seekTo((int) time);
        if (lrcData != null && lrcData.timed) {
            int line = -1;
            while (line + 1 < lrcData.lrcLines.size() && lrcData.lrcLines.get(line + 1).time <= time) {
                line++;
            }
            lrcFragment.setCurrentPosition(line);
        }
    }

    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }
}
