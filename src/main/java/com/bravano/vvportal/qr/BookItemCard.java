package com.bravano.vvportal.qr;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A card grouping several books (series, column).
 */
public class BookItemCard extends BookEntry {

    public List<BookEntry> books = new ArrayList<>();
    public ArrayList<String> bookIds = new ArrayList<>();
    public ArrayList<String> categoryIds = new ArrayList<>();
    /** Column/book id -> index into books. */
    public Map<Integer, Integer> positionMap;
    public int status;
    public boolean flagHidden;
    public int limit;
}
