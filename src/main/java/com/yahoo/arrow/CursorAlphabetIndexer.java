/*
 * Wraps AlphabetIndexer so it answers safely once its cursor is closed: each lookup returns 0 or
 * an empty section list instead of reading the closed cursor. The default alphabet starts with a
 * space before A to Z.
 */
package com.yahoo.arrow;

import android.database.Cursor;
import android.widget.AlphabetIndexer;

/**
 * Extend AlphabetIndexer to enable closing of a cursor underlying the sections indexer
 */
public class CursorAlphabetIndexer extends AlphabetIndexer {
    /**
     * -2 is a sentinel that no real row count can equal.
     */
    private final int invalidCount = -2;
    private int dataCount = invalidCount;

    public CursorAlphabetIndexer(Cursor cursor, int sortedColumnIndex) {
        this(cursor, sortedColumnIndex, " ABCDEFGHIJKLMNOPQRSTUVWXYZ");
    }

    public CursorAlphabetIndexer(Cursor cursor, int sortedColumnIndex, CharSequence alphabet) {
        super(cursor, sortedColumnIndex, alphabet);
        // The row count is captured once, here, and not refreshed afterward.
        updateCount();
    }

    private void updateCount() {
        dataCount = (mDataCursor != null) ? mDataCursor.getCount() : invalidCount;
    }

    private boolean isValidPosition(int position) {
        return dataCount != invalidCount && position >= 0 && position < dataCount;
    }

    private boolean isCursorOpen() {
        return mDataCursor != null && !mDataCursor.isClosed();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (isCursorOpen()) {
            return super.getPositionForSection(sectionIndex);
        } else {
            return 0;
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions outside 0 to dataCount minus 1, or a count never captured, give section 0
        // instead of reaching the base indexer.
        if (isCursorOpen() && isValidPosition(position)) {
            return super.getSectionForPosition(position);
        } else {
            return 0;
        }
    }

    @Override
    public Object[] getSections() {
        if (isCursorOpen()) {
            return super.getSections();
        } else {
            // An empty array, so a caller that iterates the sections finds none.
            return new String[0];
        }
    }
}
