/*
 * Static wrapper over Android's Log. Debug messages go out only while the shared enabled flag is
 * true, and they are prefixed with the calling thread's name and id. Info, warn and error messages
 * always log and carry no prefix.
 */
package com.yahoo.arrow;

import android.util.Log;

public class Logger {
    /**
     * Starts on, so debug logging runs until setEnabled(false) is called.
     */
    private static boolean enabled = true;

    private static String formatMessage(String msg) {
        // For a thread named main with id 1, the message hello becomes [main-1] hello.
        return "[" + Thread.currentThread().getName() + "-" + Thread.currentThread().getId() + "] " + msg;
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }

    public static void debug(String tag, String msg, Throwable exception) {
        if (enabled) {
            Log.d(tag, formatMessage(msg), exception);
        }
    }

    public static void debugLines(String tag, String... lines) {
        if (enabled && lines != null) {
            for (String line : lines) {
                Log.d(tag, formatMessage(line));
            }
        }
    }

    /**
     * Turns the debug logging of this class on or off.
     *
     * @param enabled whether debug messages are printed
     */
    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable error) {
        Log.e(tag, msg, error);
    }
}
