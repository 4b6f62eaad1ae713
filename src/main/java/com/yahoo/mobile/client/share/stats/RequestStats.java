/*
 * Builds one JSON telemetry event per network request or timed event and hands it to Snoopy
 * through a single shared instance. Each public record method starts from newEvent (name,
 * timestamp, app id, caller params), adds its own fields, then calls emit, which checks the config
 * and the switch under the instance lock. While no config has been set, events are still built but
 * are dropped in emit.
 */
package com.yahoo.mobile.client.share.stats;

import com.yahoo.mobile.client.android.snoopy.Snoopy;
import com.yahoo.mobile.client.android.snoopy.TelemetryEventType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Collects the app's performance telemetry: network requests, timings and SDK events. Each record
 * becomes one JSON telemetry event for Snoopy, sent only while both the config (ENABLE_TELEMETRY)
 * and the remote switch (setTrackTelemetry) allow it.
 */
public class RequestStats {

    /**
     * Created lazily by getInstance under the class lock; every caller shares this one instance
     * and its config.
     */
    private static RequestStats instance;

    private RequestStatsConfig config;
    /**
     * Starts true, so events flow as soon as an enabled config is set, until
     * setTrackTelemetry(false) turns them off.
     */
    private boolean trackTelemetry = true;

    public static synchronized RequestStats getInstance() {
        if (instance == null) {
            instance = new RequestStats();
        }
        return instance;
    }

    public synchronized void setConfig(RequestStatsConfig config) {
        this.config = config;
    }

    public synchronized void setTrackTelemetry(boolean trackTelemetry) {
        this.trackTelemetry = trackTelemetry;
    }

    public long getTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * One network request.
     * @param retries attempts made after the first
     */
    public void record(String name, long startTime, long durationMs, String url, long bytesReceived,
            String status, int retries, Map<String, String> params) {
        JSONObject json = newEvent(name, startTime, params);
        try {
            // These keys are put after newEvent's, so a caller param named "url", "dur", "bytes",
            // "status" or "retries" is replaced by the argument value.
            json.put("url", url).put("dur", durationMs).put("bytes", bytesReceived)
                    .put("status", status).put("retries", retries);
        } catch (JSONException ignore) {
        }
        emit(TelemetryEventType.YSNTelemetryEventTypeNetworkComm, json);
    }

    /** A timed SDK event, such as a sign-in session. */
    public void logEvent(String title, long elapsedMs, long timestamp, Map<String, String> params) {
        JSONObject json = newEvent(title, timestamp, params);
        try {
            json.put("dur", elapsedMs);
        } catch (JSONException ignore) {
        }
        emit(TelemetryEventType.YSNTelemetryEventTypeTimeable, json);
    }

    public void recordTiming(String name, long durationMs) {
        // Stamped with the current wall-clock time in milliseconds and sent with no extra params.
        logEvent(name, durationMs, getTimestamp(), null);
    }

    public void recordColdStart(long durationMs) {
        recordTiming("cold_start", durationMs);
    }

    /**
     * Puts name, ts and app before the params, so a param with one of those keys replaces it; a
     * JSONException ends the work early and the event keeps only the keys put so far.
     */
    private synchronized JSONObject newEvent(String name, long timestamp, Map<String, String> params) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name).put("ts", timestamp);
            if (config != null) json.put("app", config.appId);
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    json.put(e.getKey(), e.getValue());
                }
            }
        } catch (JSONException ignore) {
        }
        return json;
    }

    private void emit(TelemetryEventType type, JSONObject event) {
        boolean send;
        synchronized (this) {
            // Only the flags are read under the lock; the Snoopy call below runs after the lock is
            // released, so logging does not hold the instance lock.
            send = config != null && config.enabled && trackTelemetry;
        }
        if (send) {
            Snoopy.getInstance().logTelemetry(type, event.toString());
        }
    }
}
