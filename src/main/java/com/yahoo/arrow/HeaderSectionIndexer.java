/*
 * Wraps another SectionIndexer and prepends one header section covering the first headerCount list
 * positions. Every delegate section index shifts up by one, and every delegate position shifts by
 * headerCount.
 */
package com.yahoo.arrow;

import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SectionIndexer implementation that allows a header section to be added
 */
public class HeaderSectionIndexer implements SectionIndexer {

    private final Object[] sections;
    private final SectionIndexer delegate;
    private final int headerCount;

    public HeaderSectionIndexer(SectionIndexer delegate, int headerCount, String headerSection) {
        // Built once here, so later changes to the delegate's sections are not reflected.
        List<Object> sections = new ArrayList<>();
        sections.add(headerSection);
        sections.addAll(Arrays.asList(delegate.getSections()));
        this.sections = sections.toArray();

        this.delegate = delegate;
        this.headerCount = headerCount;
    }

    @Override
    public int getPositionForSection(int i) {

        // With headerCount 2, section 3 maps to 2 plus the delegate's position for section 2.
        if (i == 0) {
            return 0;
        } else {
            return headerCount + delegate.getPositionForSection(i - 1);
        }
    }

    @Override
    public int getSectionForPosition(int i) {

        // With headerCount 2, positions 0 and 1 are the header section, and position 5 maps to the
        // delegate's section for position 3, plus one.
        if (i < headerCount) {
            return 0;
        } else {
            return delegate.getSectionForPosition(i - headerCount) + 1;
        }
    }

    @Override
    public Object[] getSections() {
        return sections;
    }
}
