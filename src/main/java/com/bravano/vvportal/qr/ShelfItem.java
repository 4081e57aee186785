package com.bravano.vvportal.qr;

/**
 * One row of the shelf or of a flat book list: type 1 holds a plain entry, any other type a
 * BookItemCard.
 */
public class ShelfItem {
    public int type;
    /** Row id of the saved shelf record, -1 when not saved. */
    public long rowId;
    /** Id of the card the entry belongs to, -1 when none. */
    public int parentId;
    public BookEntry entry;
    /** Selected in multi-select. */
    public boolean checked;

    /**
     * Stores every value as given; pass -1 for rowId when not saved and for parentId when there is
     * no card.
     */
    public ShelfItem(int type, long rowId, int parentId, BookEntry entry, boolean checked) {
        this.type = type;
        this.rowId = rowId;
        this.parentId = parentId;
        this.entry = entry;
        this.checked = checked;
    }
}
