package com.yahoo.mobile.client.share.crashmanager;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ReportNameComparator implements Comparator<String> {

    final Pattern pattern;

    ReportNameComparator(Pattern pattern) {
        this.pattern = pattern;
    }


    /**
     * Sort based on numeric part of names
     *
     * Items which aren't correctly formatted are sorted by string compare()
     */
    public int compareReportNames(String left, String right) {
        // Names are compared numerically only when both fully match and both numbers fit a long;
        // otherwise plain string order applies, where "10" sorts before "9".
        Matcher m0 = pattern.matcher(left);
        Matcher m1 = pattern.matcher(right);
        if (m0.matches() && m1.matches()) {
            try {
                Long ms0 = Long.valueOf(m0.group(1));
                Long ms1 = Long.valueOf(m1.group(1));
                return ms0.compareTo(ms1);
            } catch (NumberFormatException e) {
                // fall back to string compare()
            }
        }
        return left.compareTo(right);
    }

    @Override
    public int compare(String left, String right) {
        return compareReportNames(left, right);
    }
}
