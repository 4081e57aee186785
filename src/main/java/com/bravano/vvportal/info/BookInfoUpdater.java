package com.bravano.vvportal.info;

import com.bravano.vvportal.qr.BookEntry;
import com.bravano.vvportal.qr.BookInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reading-validity info fetched for books, kept by subscription id.
 */
public class BookInfoUpdater {

    /**
     * A concurrent map lets threads read and write without a lock. It is keyed by entry.id.
     */
    private static final Map<Integer, BookInfo> infos = new ConcurrentHashMap<>();

    /** The info kept for this subscription id, or null when there is none. */
    public static BookInfo getBookInfo(int subscriptionId) {
        return infos.get(subscriptionId);
    }

    /** Keeps a fetched info for the entry (null drops it). */
    public static void apply(BookEntry entry, BookInfo bookInfo) {
        // A null info removes the key, because ConcurrentHashMap refuses null values.
        if (bookInfo == null) {
            infos.remove(entry.id);
        } else {
            infos.put(entry.id, bookInfo);
        }
    }
}
