package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK (an outside analytics service). It keeps the session
 * and the open timed events and writes the events to the log; nothing is uploaded. Like the
 * SDK on current platforms, init starts the session.
 */
public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    private static String apiKey;
    private static boolean logEnabled;
    private static String sessionId;
    private static FlurryAgentListener listener;
    private static final Map<String, Long> timedEvents = new HashMap<String, Long>();

    private FlurryAgent() {
    }

    /**
     * The Context handed to init, onStartSession and onEndSession goes unused in this stub, while
     * the Flurry SDK works with the context it is given.
     */
    public static synchronized void init(Context context, String key) {
        if (key == null || key.length() == 0) {
            throw new IllegalArgumentException("API key not specified");
        }
        apiKey = key;
        onStartSession(context);
    }

    public static synchronized void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setCaptureUncaughtExceptions(boolean capture) {
        // nothing is reported by this stand-in
    }

    public static synchronized void setFlurryAgentListener(FlurryAgentListener l) {
        listener = l;
        if (listener != null && sessionId != null) {
            listener.onSessionStarted();
        }
    }

    public static synchronized void onStartSession(Context context) {
        if (apiKey != null && sessionId == null) {
            sessionId = String.valueOf(System.currentTimeMillis());
            if (listener != null) {
                listener.onSessionStarted();
            }
        }
    }

    public static synchronized void onEndSession(Context context) {
        if (sessionId != null) {
            sessionId = null;
            timedEvents.clear();
            if (listener != null) {
                listener.onSessionEnded();
            }
        }
    }

    public static synchronized String getSessionId() {
        return sessionId;
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        logEvent(eventId, parameters, false);
    }

    public static synchronized void logEvent(String eventId, Map<String, String> parameters,
            boolean timed) {
        if (timed) {
            timedEvents.put(eventId, System.currentTimeMillis());
        }
        if (logEnabled) {
            Log.i(TAG, "event " + eventId + " " + parameters + (timed ? " (timed)" : ""));
        }
    }

    public static synchronized void endTimedEvent(String eventId, Map<String, String> parameters) {
        Long start = timedEvents.remove(eventId);
        if (start != null && logEnabled) {
            Log.i(TAG, "event " + eventId + " " + parameters + " took "
                    + (System.currentTimeMillis() - start) + " ms");
        }
    }
}
