package com.bravano.vvportal.multimedia.lrc;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The lyrics of one track of one book. Built from LRC text: "[mm:ss.xx]text" lines are timed and
 * kept in time order;
 * when no line is timed, every non-empty line is kept as it is and timed is false.
 */
public class LrcData {

    private static final Pattern TIMED_LINE = Pattern.compile("^\\[(\\d+):(\\d+)(?:\\.(\\d+))?\\](.*)$");

    public int bookId;
    public int mediaId;
    public boolean timed;
    public List<LrcLine> lrcLines = new ArrayList<>();

    public static LrcData parse(int bookId, int mediaId, String lrc) {
        LrcData data = new LrcData();
        data.bookId = bookId;
        data.mediaId = mediaId;

        List<LrcLine> plainLines = new ArrayList<>();
        for (String line : lrc.split("\\r?\\n")) {
            line = line.trim();
            Matcher m = TIMED_LINE.matcher(line);
            if (m.matches()) {
                // The fraction is read as decimal digits: [01:02.5] is 62000 + 500 = 62500 ms, and
                // .05 gives 50 ms.
                long time = Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000;
                if (m.group(3) != null) {
                    time += Math.round(Double.parseDouble("0." + m.group(3)) * 1000);
                }
                data.lrcLines.add(new LrcLine(time, m.group(4).trim()));
            } else if (!line.isEmpty()) {
                plainLines.add(new LrcLine(0, line));
            }
        }
        data.timed = !data.lrcLines.isEmpty();
        // Timed lines may come in any order; playback follows them by time.
        data.lrcLines.sort((a, b) -> Long.compare(a.time, b.time));
        if (!data.timed) {
            data.lrcLines = plainLines;
        }
        return data;
    }
}
