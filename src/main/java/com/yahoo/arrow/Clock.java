/*
 * Injectable singleton that reads wall-clock time as a Date, as milliseconds or as seconds, and
 * also reads the time elapsed since boot.
 */
package com.yahoo.arrow;

import android.os.SystemClock;

import java.util.Date;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class Clock {

    @Inject
    public Clock() {
        // Do nothing.
    }

    public Date now() {
        return new Date();
    }

    public long currentTimeMillis() {
        return now().getTime();
    }

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public int currentTimeSeconds() {
        // Integer division drops the milliseconds, so 1234567 ms gives 1234 s.
        return (int) (currentTimeMillis() / 1000);
    }

}
