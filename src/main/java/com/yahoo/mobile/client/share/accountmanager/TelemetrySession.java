/*
 * Runs one timed telemetry session at a time on a lazily created shared instance and reports it
 * through RequestStats. start(title) clears earlier params and timers and records the start time;
 * addParam, startTimer and stopTimer add data while the session runs; stop() computes the elapsed
 * time, adds the SDK name, version and each timer's elapsed value as params, then logs one event.
 * Calling start before stop drops the open session with a warning, and stop on a finished session
 * only warns.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.yahoo.mobile.client.share.app.AppUserAgentProvider;
import com.yahoo.mobile.client.share.stats.RequestStats;
import com.yahoo.mobile.client.share.stats.RequestStatsConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Used for encapsulating a collection of "telemetry" related logs in a session.
 * One session consists of start(), addParam() and stop() operations.
 */
public class TelemetrySession {
    private static final Object lock = new Object();
    private static TelemetrySession instance;
    private final String sdkName;
    private final String sdkVersion;

    private Context context;
    HashMap<String, String> stringParams;
    HashMap<String, TelemetryTimer> timers;
    private long startTime;
    private long elapsedTime;
    private boolean finished;

    private String title;

    /**
     * elapsedRealtime counts from boot and is not moved by wall-clock changes, so start and stop
     * differences stay valid durations.
     */
    public static long now() {
        return SystemClock.elapsedRealtime();
    }

    private TelemetrySession(Context context) {
        this.context = context;
        this.sdkName = AppUserAgentProvider.getString("ACCOUNT_SDK_NAME");
        this.sdkVersion = AppUserAgentProvider.getString("ACCOUNT_SDK_VERSION");

        stringParams = new HashMap<String, String>(10);
        timers = new HashMap<String, TelemetryTimer>(10);
        // Starting as finished means the first start() logs no abort warning and a stop() before
        // any start() only warns.
        finished = true;
        instance = this;
    }

    public static TelemetrySession getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        // The lock makes concurrent first calls build a single instance; only the first caller's
        // context is kept.
        synchronized (lock) {
            if (instance == null) {
                instance = new TelemetrySession(context);
            }
        }

        return instance;
    }

    private void reportSession() {
        addParam("asdk_name", sdkName);
        addParam("asdk_ver", sdkVersion);

        // Each timer becomes a param named after the timer, so a timer whose name matches an
        // existing param key overwrites that param.
        for (Map.Entry<String, TelemetryTimer> entry : timers.entrySet()) {
            TelemetryTimer timer = entry.getValue();
            addParam(entry.getKey(), String.valueOf(timer.getElapsed()));
        }

        RequestStats.getInstance().setConfig(RequestStatsConfig.create(context));
        RequestStats.getInstance().logEvent(this.title, this.elapsedTime,
                RequestStats.getInstance().getTimestamp(), stringParams);
    }

    public void start(String title) {
        if (!finished) {
            Log.w("TelemetrySession", "Aborting TelemetrySession with title " + title);
        }

        startTime = now();
        elapsedTime = 0;

        stringParams.clear();
        timers.clear();
        this.title = title;
        finished = false;
    }

    public void addParam(String key, String value) {
        assert(null != key);
        stringParams.put(key, value);
    }

    public void stop() {
        if (!finished) {
            // Example: started at 5000 ms and stopped at 7250 ms gives an elapsedTime of 2250.
            elapsedTime = now() - startTime;
            reportSession();
            finished = true;
        } else {
            Log.w("TelemetrySession", "TelemetrySession with title " + title + " has already finished.");
        }
    }

    /**
     * Starts a named timer for this session.
     */
    public void startTimer(String name) {
        // A timer started again under the same name replaces the earlier one.
        TelemetryTimer timer = new TelemetryTimer(name);
        timers.put(name, timer);
    }

    /**
     * Stops a named timer of this session, if it exists.
     */
    public void stopTimer(String name) {
        TelemetryTimer timer = timers.get(name);
        if (timer != null) {
            timer.stop();
        }
    }

}
