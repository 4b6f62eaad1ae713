/*
 * Maps list positions to sections from per-section row counts. Example with counts [3, 2, 4]:
 * section 2 starts at position 3+2=5, and position 4 falls in section 1 because the running total
 * first exceeds 4 at 3+2=5.
 */
package com.yahoo.arrow;

import android.widget.SectionIndexer;

public class CountedSectionIndexer implements SectionIndexer {
    private final String[] sectionTitles;
    private final int[] sectionCounts;

    public CountedSectionIndexer(String[] sectionTitles, int[] sectionCounts) {
        this.sectionTitles = sectionTitles;
        this.sectionCounts = sectionCounts;
    }

    @Override
    public int getPositionForSection(int section) {
        int position = 0;
        // A section index past the end of the counts array throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < section; i++) {
            position += sectionCounts[i];
        }

        return position;
    }

    @Override
    public int getSectionForPosition(int position) {
        int last = 0;
        for (int i = 0; i < sectionCounts.length; i++) {
            last += sectionCounts[i];
            if (last > position) {
                return i;
            }
        }

        // Reached for any position at or beyond the total count, 9 in the example above.
        throw new IllegalStateException("Unrecognized position: " + position);
    }

    @Override
    public Object[] getSections() {
        return sectionTitles;
    }
}
