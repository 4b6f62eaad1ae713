package com.yahoo.mobile.client.share.util;

import java.util.ArrayList;
import java.util.List;

/**
 * String checks of the SDKs.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return CommonUtils.isEmpty(s);
    }

    public static boolean isEmpty(java.util.Collection<?> c) {
        return CommonUtils.isEmpty(c);
    }

    /** True when s holds something besides white space. */
    public static boolean isValid(String s) {
        return s != null && s.trim().length() > 0;
    }

    public static boolean isEqual(String a, String b) {
        return CommonUtils.areEqual(a, b);
    }

    /** Splits at each separator, keeping empty pieces: "a;;b" gives ["a", "", "b"]. */
    public static String[] split(String s, char separator) {
        List<String> parts = new ArrayList<String>();
        int start = 0;
        for (int i = s.indexOf(separator); i >= 0; i = s.indexOf(separator, start)) {
            parts.add(s.substring(start, i));
            start = i + 1;
        }
        parts.add(s.substring(start));
        return parts.toArray(new String[parts.size()]);
    }
}
