/*
 * Static helpers shared by the sender. They list, name, prune and delete report files in a
 * directory, and keep counters and timestamps in the YCrashManagerPrefs shared preferences. Report
 * files are named by creation time in ms, optionally with an -hx marker, and ordered numerically
 * through ReportNameComparator so the oldest comes first. The daily count is stored beside a day
 * number, so a read on a new day sees 0 and the next increment restarts at 1. The helpers also
 * provide gzip compression, SHA-1 and HMAC-SHA1 hex digests, RFC 3339 time differences and bounded
 * stream reads.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.format.Time;
import android.util.Log;
import android.util.TimeFormatException;

import com.yahoo.mobile.client.share.logging.Logger;
import com.yahoo.mobile.client.share.util.CommonUtils;
import com.yahoo.mobile.client.share.util.HexUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.acra.util.ReportUtils;

/**
 * Helpers for storing, listing, compressing and signing crash reports.
 */
class CrashUtils {


    /**
     * @return ms until next send attempt OK, or how long to wait before trying again
     */
    public static long getMillisUntilNextSend(Context context, long maxDelay) {
        // With no saved time, last is 0 and any delay has long passed, so 0 is returned.
        SharedPreferences prefs = context.getSharedPreferences("YCrashManagerPrefs",
                Context.MODE_PRIVATE);
        final long last = prefs.getLong("LastCrashSentTime", 0);
        final long now = System.currentTimeMillis();
        final long sinceLast = now - last;

        // Example: a last send 4000 ms ago with maxDelay 10000 gives 6000; a clock moved backwards
        // makes sinceLast negative and the wait longer than maxDelay.
        if (sinceLast < maxDelay) {
            return maxDelay - sinceLast;
        }
        return 0;
    }


    /**
     * Absolute difference between two RFC 3339 times in ms.
     * Returns -1 if either time can't be parsed
     */
    public static long getMillisBetween(String time1, String time2) {

        // -1 can't be confused with a real result, since a successful result is an absolute
        // difference and never negative.
        long ms = -1;
        Time parser = new Time();
        try {
            // One Time object is reused, so ts1 is taken before the second parse overwrites it.
            parser.parse3339(time1);
            long ts1 = parser.toMillis(false);
            parser.parse3339(time2);
            long ts2 = parser.toMillis(false);

            ms = (ts2 > ts1) ? (ts2 - ts1) : (ts1 - ts2);
        } catch (TimeFormatException e) {
            Logger.logException("YCrashManager", e);
            // Leave value negative
        }
        return ms;
    }


    /**
     * Reads the build UUID from the build_uuid.txt resource, or null if missing or empty
     */
    public static String readBuildUuid() {
        String buildUuid = null;
        BufferedReader reader = null;
        try {
            InputStream asset = CrashUtils.class.getClassLoader()
                    .getResourceAsStream("build_uuid.txt");
            if (asset == null) {
                Logger.warn("YCrashManager", "No such resource: build_uuid.txt");
            } else {
                reader = new BufferedReader(new InputStreamReader(asset));
                // Only the first line is used; a blank or whitespace-only line leaves the value
                // null.
                String line = reader.readLine();
                if (line != null) {
                    String s = line.trim();
                    if (!s.isEmpty()) buildUuid = s;
                }
            }
        } catch (Exception e) {
            // Any failure is logged at debug level only, and null is returned.
            Logger.debugWithThrowable("YCrashManager", "Exception reading resource: build_uuid.txt", e);
        } finally {
            if (Logger.logLevel <= Log.DEBUG) Logger.debug("YCrashManager", "build_uuid: " + buildUuid);
            if (reader != null) try { reader.close(); } catch (IOException ignore) { }
        }
        return buildUuid;
    }


    public static String getUsername(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("YCrashManagerPrefs",
                Context.MODE_PRIVATE);
        return prefs.getString("Username", null);
    }


    /**
     * Reads at most maxLength chars using the platform default charset, and returns null when the
     * stream yields nothing.
     */
    public static String readString(InputStream in, final int maxLength) throws IOException {

        InputStreamReader reader = new InputStreamReader(in);
        char[] buf = new char[maxLength];

        int pos = 0;
        // read may return fewer chars than asked, so the loop keeps filling until the buffer is
        // full or the stream ends.
        while (pos < maxLength) {
            int readSize = reader.read(buf, pos, maxLength - pos);
            if (readSize <= 0) break;
            pos += readSize;
        }

        if (pos > 0) {
            return new String(buf, 0, pos);
        }
        return null;
    }


    public static String createReportFileName(boolean excludeFromCountLimit) {

        // Keep reportPattern in sync when changing these names

        final long ts = getCurrentTime().toMillis(false);
        // The -hx ending marks reports excluded from the daily limit; isHxReport and reportPattern
        // both depend on these exact endings.
        if (excludeFromCountLimit) {
            return ts + "-hx.ycrashreport";
        }
        return ts + ".ycrashreport";
    }


    /**
     * Report file names like "13005684000.ycrashreport" or "13005684000-hx.ycrashreport"
     */
    private static final Pattern reportPattern = Pattern.compile("^([0-9]+)(?:\\Q-hx\\E)?\\Q.ycrashreport\\E$");
    /**
     * Used by sortReportLines: matches lines such as "12 = text", with the number in group 1 and
     * the text in group 2.
     */
    private static final Pattern linePattern = Pattern.compile("^([0-9]+) = (.*)$");

    /**
     * Orders strings by the number in group 1 of pattern
     */
    private static Comparator<String> newReportComparator(Pattern pattern) {
        // Names matching the pattern compare by the number in group 1. Any pair where either name
        // does not match, or the number overflows a long, falls back to plain string order.
        return new ReportNameComparator(pattern);
    }


    /**
     * Deletes the oldest reports so that at most maxReportsToSave remain
     */
    public static void deleteOldReports(File dir, final int maxReportsToSave) {
        // Sorted oldest first, so the first count minus maxReportsToSave names are the oldest.
        // With 7 files and a limit of 5, indices 0 and 1 are deleted; with 5 or fewer files,
        // nothing is.
        String[] names = listSortedReports(dir);
        final int count = names.length;
        final int nReportsToDelete = count - maxReportsToSave;
        for (int i = 0; i < nReportsToDelete; i++) {
            deleteFile(new File(dir, names[i]));
        }

    }


    public static byte[] gzipFile(File src) throws IOException {

        InputStream in = new FileInputStream(src);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole compressed result is held in memory.
        CommonUtils.copyStream(in, new GZIPOutputStream(out), true);

        return out.toByteArray();
    }


    public static byte[] gzipBytes(byte[] bytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(bytes);
            // finish writes the gzip trailer before toByteArray reads the buffer.
            gzip.finish();
        } finally {
            if (gzip != null) try { gzip.close(); } catch (IOException ignore) {}
        }
        return out.toByteArray();
    }


    public static String[] listFilesWithSuffix(File dir, final String suffix) {
        if (dir == null) throw new IllegalArgumentException("Must provide non-null dir");
        if (suffix == null) throw new IllegalArgumentException("Must provide non-null suffix");

        if (Logger.logLevel <= Log.DEBUG) {
            Logger.debug("YCrashManager", "Looking for *" + suffix
                  + " files in " + dir.getAbsolutePath());
        }
        String[] names = dir.list(new SuffixFilter(suffix));
        // File.list returns null when dir is not a readable directory; an empty array lets callers
        // loop without a check.
        if (names == null) names = new String[0];
        return names;
    }


    public static String sha1Hex(byte[] bytes) {
        // Returns null for null input, or when the digest fails, in which case the exception is
        // logged.
        String result = null;
        if (bytes !=null) {
            try {
                MessageDigest sha = MessageDigest.getInstance("SHA-1");
                bytes = sha.digest(bytes);
                result = HexUtils.toHex(bytes, 0, bytes.length);
            } catch (Exception e) {
                Logger.logException("YCrashManager", e);
            }
        }
        return result;
    }

    // Placeholder; set the HMAC key here
    static private final byte[] hmacKey = new byte[32];

    public static String hmacSha1Hex(byte[] bytes) {
        // Same shape as sha1Hex but keyed with hmacKey; null input or a Mac failure returns null.
        String result = null;
        if (bytes !=null) {
            try {
                SecretKey key = new SecretKeySpec(hmacKey, "HmacSHA1");
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(key);
                bytes = mac.doFinal(bytes);
                result = HexUtils.toHex(bytes, 0, bytes.length);
            } catch (Exception e) {
                Logger.logException("YCrashManager", e);
            }
        }
        return result;
    }


    public static void deleteFile(File f) {
        if (Logger.logLevel <= Log.DEBUG) Logger.debug("YCrashManager", "Deleting " + f);
        // A failed delete is only logged and callers continue, so the file may show up again in
        // the next listing.
        if (!f.delete()) {
            Logger.warn("YCrashManager", "Could not delete file " + f);
        }
    }


    public static void deleteFileAt(String fname) {
        deleteFile(new File(fname));
    }


    /**
     * Uses the first part of each line in numeric order
     */
    public static String sortReportLines(String report) {
        String lines[] = report.split("\n");
        // Lines with numeric prefixes sort by number, so "10 = b" and "2 = a" give "a\nb\n", where
        // string order would put 10 first; a pair involving an unprefixed line uses string order.
        Arrays.sort(lines, newReportComparator(linePattern));

        // Trim line prefixes if they match
        StringBuilder trimmed = new StringBuilder();
        for (String line : lines) {
            Matcher m = linePattern.matcher(line);
            // Lines without the prefix are kept whole, and every line, including the last, gets a
            // trailing newline.
            if (m.matches()) line = m.group(2);
            trimmed.append(line);
            trimmed.append("\n");
        }
        return trimmed.toString();
    }


    public static String[] listSortedReports(File dir) {
        String[] names = listFilesWithSuffix(dir, ".ycrashreport");
        // Only .ycrashreport files are listed, so .ycrashtmp files still being written are never
        // sent or pruned here.
        Arrays.sort(names, newReportComparator(reportPattern));
        return names;
    }


    /**
     * Only the suffix is checked, so this works on bare names from the directory listing.
     */
    public static boolean isHxReport(String name) {
        // Note name doesn't include full path
        return name.endsWith("-hx.ycrashreport");
    }


    /**
     * Increments the count of crashes sent today.
     */
    @SuppressLint("CommitPrefEdits")
    public static void incrementCrashesSentToday(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("YCrashManagerPrefs",
                Context.MODE_PRIVATE);
        int today = 0;
        final long currentEpoch = prefs.getLong("CrashesSentEpoch", 0);
        // The day number is whole days since the Unix epoch, so the count resets at UTC midnight,
        // not local midnight.
        final long newEpoch = System.currentTimeMillis() / (24 * 60 * 60 * 1000);
        // A stored day that differs from today restarts the count at 0 before adding 1.
        if (currentEpoch == newEpoch) {
            today = prefs.getInt("CrashesSentCount", 0);
        }
        Editor ed = prefs.edit();
        ed.putInt("CrashesSentCount", today + 1);
        ed.putLong("CrashesSentEpoch", newEpoch);
        // commit writes synchronously, so getCrashesSentToday sees the new count at once.
        ed.commit();
    }


    public static int getCrashesSentToday(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("YCrashManagerPrefs",
                Context.MODE_PRIVATE);
        final long currentEpoch = prefs.getLong("CrashesSentEpoch", 0);
        final long newEpoch = System.currentTimeMillis() / (24 * 60 * 60 * 1000);
        // A stale day yields 0 without rewriting the stored values.
        if (currentEpoch == newEpoch) {
            return prefs.getInt("CrashesSentCount", 0);
        }
        return 0;
    }


    /**
     * Current local time
     */
    public static Time getCurrentTime() {
        // Time uses the device's default time zone here.
        Time now = new Time();
        now.setToNow();
        return now;
    }


    /**
     * Prefixes message with the current time
     */
    public static String withTimestamp(String message) {

        // Formatting of the time is left to the crash library's ReportUtils.
        return ReportUtils.getTimeString(getCurrentTime()) + ": " + message;
    }


    @SuppressLint("CommitPrefEdits")
    public static void saveLastCrashSentTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("YCrashManagerPrefs",
                Context.MODE_PRIVATE);
        Editor ed = prefs.edit();
        // Written before each send attempt and read by getMillisUntilNextSend to space out
        // attempts.
        ed.putLong("LastCrashSentTime", System.currentTimeMillis());
        ed.commit();
    }

}
