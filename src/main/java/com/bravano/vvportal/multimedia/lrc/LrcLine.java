package com.bravano.vvportal.multimedia.lrc;

/**
 * One lyrics line: its start in the track (ms; 0 for untimed lyrics) and its text. The lyrics list
 * marks the playing line highlighted.
 */
public class LrcLine {
    public long time;
    public String text;
    /**
     * The constructor does not set it, so it starts false until the list marks the line.
     */
    public boolean highlighted;

    public LrcLine(long time, String text) {
        this.time = time;
        this.text = text;
    }
}
