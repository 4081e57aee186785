package com.bravano.vvportal.qr;

import java.util.ArrayList;
import java.util.List;

/**
 * A series page: its title and the books it holds.
 */
public class SeriesDetail {
    /**
     * Created along with its list, so info and info.books are non-null on a new instance.
     */
    public SeriesInfo info = new SeriesInfo();

    public static class SeriesInfo {
        public String title;
        public List<BookEntry> books = new ArrayList<>();
    }
}
