/*
 * Holds static helpers for package and version lookups, string checks, URL and key validation,
 * stack-trace summaries and joining. hexToBase32 uses padLeft and the 32-entry table to turn 16
 * hex characters into 13 base-32 characters.
 */
package com.yahoo.uda.yi13n;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

public final class Utils {
    /**
     * The table has 32 entries, indexed by a 5-bit value from 0 to 31 in hexToBase32.
     */
    private static final char[] hexDigits =
    {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
            'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r',
            's', 't', 'u', 'v'
    };

    /**
     * Return the value of a property, else defaultVal
     */
    public static int getIntProperty(String property, Properties props, int defaultVal) {
        String valString = props.getProperty(property);
        // Only an absent property gets the default; a present but non-numeric value makes parseInt
        // throw NumberFormatException.
        return valString != null? Integer.parseInt(valString) : defaultVal;
    }

    /**
     * Return the versionName if it exists. If not, return null.
     */
    public static String getVersionName(Context instance) {
        String versionName;
        try {
            // Any failure yields null instead of throwing.
            versionName = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = null;
        }
        return versionName;
    }

    /**
     * Pads a number with leading zeros and returns the result as a string.
     */
    private static String padLeft(String val, int length) {
        StringBuilder sbuf = new StringBuilder();
        // Empty input becomes all zeros, and a value already at or beyond the length is returned
        // untrimmed. For example, padLeft("101", 6) gives "000101".
        if (isEmpty(val)) {
            for (int i=0; i < length; i++) sbuf.append("0");
            return sbuf.toString();
        } else if (val.length() >= length ) {
            return val;
        } else {
            int paddingLen = length - val.length();
            for (int i=0; i < paddingLen; i++) sbuf.append("0");
            return sbuf.append(val).toString();
        }
    }

    /**
     * Returns a summary of the stack trace, not the full trace.
     */
    protected static String stackTraceSummary(Throwable t) {
        if (t != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            // Tabs become spaces, so the lines joined below contain no tabs.
            String stackTrace = sw.toString().replaceAll("\t", " ");

            StringBuilder tracebuf = new StringBuilder();
            StringTokenizer stringTok = new StringTokenizer(stackTrace, "\n");
            int tokenCnt = 0;
            // Keeps at most the first 7 lines, each followed by "|".
            while (stringTok.hasMoreTokens() && tokenCnt++ < 7) {
                tracebuf.append(stringTok.nextToken()+"|");
            }
            return tracebuf.toString();
        }
        return "";
    }

    public static String join(Collection<?> s, char delimiter) {
        StringBuilder builder = new StringBuilder("");
        Iterator<?> iter = s.iterator();
        int cnt = 0;
        int size = s.size();
        while (iter.hasNext()) {
            builder.append(iter.next().toString());
            // The delimiter goes only between items. For example, [3, 7, 9] with ',' gives
            // "3,7,9", and an empty collection gives "".
            if (++cnt < size) {
                builder.append(delimiter);
            }
        }
        return builder.toString();
    }

    /**
     * Given a ULT key, validates it according to JAVA logic.
     * Writes an appropriate error message
     * describing the problem with the supplied ULT key.
     *
     * @return Whether this ULT key is acceptable for use
     */
    protected static boolean isValidUltKey(String key) {
        boolean isOk = false;
        // Length is counted in chars; 32 is still accepted.
        if ( key == null ) {
            Log.e("YI13N","Illegal ULT key: key cannot be null");
        } else if ( key.length() > 32 ) {
            Log.e("YI13N","Illegal ULT key: " + key +
                    ". Key length cannot be greater than 32 bytes.");
        } else {
            isOk = true; // key is acceptable
        }
        return isOk;
    }

    protected static String getVersionCode(Context instance) {
        String versionCode;
        try {
            // The integer version code is returned as a decimal string, or "" on any failure.
            versionCode =  Integer.valueOf(instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionCode).toString();
        } catch (Exception e) {
            e.printStackTrace();
            versionCode = "";
        }
        return versionCode;
    }

    public static boolean isNumeric(String str)
    {
        try
        {
            // Parsed as a long, so an optional sign is accepted, while null, empty, decimals or
            // values out of long range give false.
            long l = Long.parseLong(str);
        }
        catch(Exception nfe)
        {
            return false;
        }
        return true;
    }

    public static boolean isThirteenOrLonger(String str) {
        // Null, empty and strings shorter than 13 characters all give false.
        return (str != null && !str.equals("") && str.length() >= 13);
    }

    protected static boolean isValidUrl(String url) {
        // Requires at least 13 characters, a "b=" substring, and every character drawn from word
        // characters or the listed URL punctuation.
        return !isEmpty(url) && url.length() >= 13 && url.contains("b=") && url.matches("[\\[\\]\\w-._~:/?#@!$&'()*+,;=]*");
    }

    protected static boolean isEmpty(String st) {
        return st == null || st.length() == 0;
    }

    /**
     * Converts the first 16 hex characters to a 13-character base 32 string.
     */
    protected static String hexToBase32(String hex) {
        StringBuilder sbuf = new StringBuilder();
        // test input
        if (Utils.isEmpty(hex)) return "";
        try {
            // The input needs at least 16 characters, since only NumberFormatException is caught;
            // non-hex characters return "". The two 8-character halves are parsed as 32-bit
            // values.
            Long beginSeedValue = Long.parseLong(hex.substring(0, 8), 16);
            Long endSeedValue = Long.parseLong(hex.substring(8, 16), 16);
            // The first half is padded to 33 bits and the second to 32, giving 65 bits, exactly 13
            // groups of 5. The first group therefore starts with the padding zero and indexes 0 to
            // 15.
            String beginSeedStr = Utils.padLeft(Long.toBinaryString(beginSeedValue).toString(), 33);
            String endSeedStr = Utils.padLeft(Long.toBinaryString(endSeedValue).toString(), 32);
            String seedStr = beginSeedStr + endSeedStr;
            for (int i=1;i<(13+1);i++){
                // take 5 bits at a time, starting from the most significant end
                String seedSeg = seedStr.substring((i-1)*5, i*5);
                // Each 5-bit group is read as binary into an index from 0 to 31 of the table.
                int hexDigitIdx = Integer.parseInt(seedSeg, 2);
                sbuf.append(hexDigits[hexDigitIdx]);
            }
        } catch (NumberFormatException nfe) {
            return "";
        }
        return sbuf.toString();
    }
}
