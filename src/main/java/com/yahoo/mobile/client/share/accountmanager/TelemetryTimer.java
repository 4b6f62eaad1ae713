package com.yahoo.mobile.client.share.accountmanager;

import android.os.SystemClock;

/**
 * A named timer of a TelemetrySession; it runs from construction until stop().
 */
class TelemetryTimer {
    final String name;
    private final long start;
    private long elapsed = -1;

    TelemetryTimer(String name) {
        this.name = name;
        this.start = SystemClock.elapsedRealtime();
    }

    void stop() {
        elapsed = SystemClock.elapsedRealtime() - start;
    }

    /** Milliseconds from start to stop, or so far while still running. */
    long getElapsed() {
        return elapsed >= 0 ? elapsed : SystemClock.elapsedRealtime() - start;
    }
}
