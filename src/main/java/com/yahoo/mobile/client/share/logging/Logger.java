/*
 * Every public method sends its message to write with a fixed priority. write drops messages below
 * logLevel, appends any throwable's stack trace, and prints through Log.println. The many method
 * names are aliases: each maps to one of five priorities, verbose, debug, info, warn or error.
 */
package com.yahoo.mobile.client.share.logging;

import android.util.Log;

/**
 * Logging for the shared SDKs. A message is written when its android.util.Log priority is at least
 * logLevel; callers also test logLevel before building costly messages.
 */
public class Logger {

    /** Lowest android.util.Log priority that is written. */
    public static int logLevel = Log.INFO;

    private static void write(int priority, String tag, String msg, Throwable t) {
        // Log priorities rise from VERBOSE (2) to ERROR (6). With the default INFO (4), verbose
        // and debug calls return here, while info, warn and error pass.
        if (priority < logLevel) {
            return;
        }
        if (t != null) {
            // The stack trace, with its causes, goes on the lines after the message.
            msg = msg + '\n' + Log.getStackTraceString(t);
        }
        // String.valueOf turns a null message into "null", because Log.println throws on a null
        // message.
        Log.println(priority, tag, String.valueOf(msg));
    }

    public static void verbose(String tag, String msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public static void verbose(String tag, String msg, Throwable t) {
        write(Log.VERBOSE, tag, msg, t);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable t) {
        write(Log.DEBUG, tag, msg, t);
    }

    public static void debugWithThrowable(String tag, String msg, Throwable t) {
        debug(tag, msg, t);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        write(Log.ERROR, tag, msg, t);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void errorWithCause(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void logError(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void logException(String tag, Throwable t) {
        // The throwable's toString serves as the message, for example "java.io.IOException:
        // timeout".
        error(tag, String.valueOf(t), t);
    }

    public static void logException(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void logMessage(String tag, String msg) {
        info(tag, msg);
    }

    /** A plain message is a debug line; one with a throwable is an error. */
    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }
}
