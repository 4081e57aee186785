package com.bravano.vvportal.display;

import com.bravano.vvportal.qr.BookEntry;
import com.bravano.vvportal.qr.BookInfo;

/**
 * Book type and status rules.
 * <p>
 * Book types: 1 e-book, 2 document, 3 audio book, 4 video, 5 serial, 10 course, 14 series.
 * Shelf items and purchase records: 1 a plain entry (matched by its book id), 2 a card.
 * Reading validity: a number of days when validDays is set, else a period when it has an end,
 * else unlimited.
 */
public final class BookRules {

    public static final int TYPE_EBOOK = 1;
    public static final int TYPE_DOCUMENT = 2;
    public static final int TYPE_AUDIO = 3;
    public static final int TYPE_SERIAL = 5;
    public static final int TYPE_COURSE = 10;
    public static final int TYPE_SERIES = 14;

    public static final int ITEM_ENTRY = 1;
    public static final int ITEM_CARD = 2;

    private BookRules() {
    }

    /* ===== Entries ===== */

    public static boolean hasFreeFlag(BookEntry bookEntry) {
        // Only whether the flag is present counts, not the value it holds.
        return bookEntry.free != null;
    }

    /* ===== Book types ===== */

    public static boolean isCourseType(int type) {
        return type == TYPE_COURSE;
    }

    public static boolean isDocumentType(int type) {
        return type == TYPE_DOCUMENT;
    }

    public static boolean isSerialType(int type) {
        return type == TYPE_SERIAL;
    }

    /** Books counted in words. */
    public static boolean isTextType(int type) {
        // Serials are counted in words like e-books; documents and audio books are not.
        return type == TYPE_EBOOK || type == TYPE_SERIAL;
    }

    public static boolean isSquareCover(int type) {
        return type == TYPE_AUDIO || type == TYPE_COURSE;
    }

    /** Cards whose flag can be shown: series. */
    public static boolean isMarkedType(int type) {
        return type == TYPE_SERIES;
    }

    /** A card status that carries the flag: ready (1). */
    public static boolean isMarkedStatus(int status) {
        return status == 1;
    }

    /** Course grid rows: 0 small image, 10 banner course. */
    public static boolean isSupportedType(int viewType) {
        // The 10 here is a row view type that shares its value with TYPE_COURSE; any other view
        // type is unsupported.
        return viewType == 0 || viewType == TYPE_COURSE;
    }

    /* ===== Shelf items and purchase records ===== */

    public static boolean isEntryType(int type) {
        return type == ITEM_ENTRY;
    }

    public static boolean isItemCardType(int type) {
        return type == ITEM_CARD;
    }

    public static boolean isMatched(int type) {
        // Same test as isEntryType: only plain entries are matched by their book id.
        return type == ITEM_ENTRY;
    }

    public static boolean isCard(int type) {
        // Same test as isItemCardType.
        return type == ITEM_CARD;
    }

    /* ===== Reading validity ===== */

    public static boolean isDaysLimited(BookInfo bookInfo) {
        return bookInfo.validDays > 0;
    }

    public static boolean isPeriodLimited(BookInfo bookInfo) {
        // validDays wins: with validDays 30 and an end time set, the book is days limited, not
        // period limited. A validDays of zero or below counts as unset.
        return bookInfo.validDays <= 0 && bookInfo.endTime > 0;
    }

    public static boolean isUnlimited(BookInfo bookInfo) {
        // Exactly one of the three rules holds for any book; validDays 0 and endTime 0 give
        // unlimited.
        return !isDaysLimited(bookInfo) && !isPeriodLimited(bookInfo);
    }
}
