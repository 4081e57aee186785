package com.bravano.vvportal.service.book;

import com.bravano.vvportal.qr.BookEntry;
import com.bravano.vvportal.qr.ShelfItem;

/**
 * Whether a download progress update may change a row: only while the book is waiting (2) or
 * loading (1); a failed (3) or paused (4) book keeps its state.
 */
public class ShelfChecks {

    public static boolean canUpdateEntryState(BookEntry entry) {
        // Any other state, 3, 4 or unknown, blocks the update.
        return entry.state == 1 || entry.state == 2;
    }

    public static boolean canUpdateState(ShelfItem item) {
        return canUpdateEntryState(item.entry);
    }
}
