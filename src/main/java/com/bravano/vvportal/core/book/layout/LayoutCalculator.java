package com.bravano.vvportal.core.book.layout;

import com.bravano.vvportal.qr.BookEntry;
import com.bravano.vvportal.qr.BookItemCard;

/**
 * Works out a card's state and progress from the display status of its books.
 */
public class LayoutCalculator {

    private static final LayoutCalculator INSTANCE = new LayoutCalculator();

    public static LayoutCalculator getInstance() {
        return INSTANCE;
    }

    /**
     * Returns {state, progress}. When all books share a status the card takes it; otherwise the
     * card is loading (1) while any book is, else it keeps currentState. Progress is the percent
     * of books whose status is 1.
     */
    public int[] calculate(BookItemCard bookItemCard, int currentState) {
        int size = bookItemCard.books.size();
        int ready = 0;
        boolean same = true;
        // An empty card has first 0, so it keeps currentState with progress 0.
        int first = size > 0 ? bookItemCard.books.get(0).displayStatus : 0;

        for (BookEntry book : bookItemCard.books) {
            if (book.displayStatus == 1) {
                ready++;
            }
            if (book.displayStatus != first) {
                same = false;
            }
        }

        int state = currentState;
        // When every book has status 0, currentState is not overridden.
        if (same && first != 0) {
            state = first;
        } else if (ready > 0) {
            state = 1;
        }

        // Integer division rounds down: 2 ready out of 3 gives 66.
        int progress = size == 0 ? 0 : ready * 100 / size;
        return new int[]{state, progress};
    }
}
