/*
 * Static string helpers for null-tolerant blank checks, equality and case-insensitive search, a
 * printable-character test and a 31-multiplier hash.
 */
package com.yahoo.arrow.friendui;

import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Matches one character that is a word character, a digit, whitespace or printable ASCII from
     * space to tilde. hasNoPrintableChars uses find(), so one match anywhere is enough.
     */
    private static final Pattern printablePattern = Pattern.compile("[\\w\\d\\s\\u0020-\\u007E]");

    public static boolean isNotBlank(CharSequence charSequence) {
        return !isBlank(charSequence);
    }

    public static boolean isBlank(CharSequence charSequence) {
        final int charSequenceLength;
        if (charSequence == null || (charSequenceLength = charSequence.length()) == 0) {
            return true;
        } else {
            for (int index = 0; index < charSequenceLength; index++) {
                if (!Character.isWhitespace(charSequence.charAt(index))) {
                    return false;
                }
            }
            return true;
        }
    }

    public static boolean isNullOrBlank(String string) {
        return string == null || string.trim().length() == 0;
    }

    public static boolean isNotEqualOrBothBlank(String one, String two) {
        return !isEqualOrBothBlank(one, two);
    }

    public static boolean isEqualOrBothBlank(String one, String two) {
        // Example: null and "  " are treated as equal, while "a" and "A" are not.
        return (isNullOrBlank(one) && isNullOrBlank(two)) || (one != null && one.equals(two));
    }

    public static boolean hasNoPrintableChars(final String value) {
        return !isNullOrBlank(value) && !printablePattern.matcher(value).find();
    }

    public static boolean equalsNullSafe(String lhs, String rhs) {
        return lhs == rhs ||
                (lhs == null && rhs == null) ||
                (lhs != null && lhs.equals(rhs));
    }

    public static boolean containsIgnoreCase(String source, String keyword) {
        // Both sides are lowercased with the default locale. An empty keyword matches any non-null
        // source.
        return source != null && keyword != null &&
                source.toLowerCase().contains(keyword.toLowerCase());
    }

    public static long hashString(String str) {
        long h = 0;
        int len = (str == null) ? 0 : str.length();
        for (int index = 0; index < len; index++) {
            // The long arithmetic wraps on overflow. Example: "ab" gives 97*31+98 = 3105, and null
            // or "" gives 0.
            h = h * 31 + str.charAt(index);
        }
        return h;
    }

}
