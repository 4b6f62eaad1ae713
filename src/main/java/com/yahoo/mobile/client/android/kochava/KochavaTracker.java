/*
 * Schedules Kochava start-up and keeps it from running twice. init reads a persisted kochava_init
 * flag and posts a KochavaInitRunnable unless tracking was already initialized. Initialization on
 * every start can be requested through the analytics params to override that check. Once
 * experiments are ready, startOnce runs startTracking a single time: it reads the EnableKochava
 * config into KochavaManager and registers a cookie listener. The cookie callback later leads to
 * KochavaManager.initTracker, which calls markInitialized to persist the flag.
 */
package com.yahoo.mobile.client.android.kochava;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.yahoo.experiments.client.ExperimentManager;
import com.yahoo.mobile.client.android.snoopy.CookieHelper;
import com.yahoo.mobile.client.share.logging.Logger;

import java.util.Map;

public class KochavaTracker {

    private static final String TAG = KochavaTracker.class.getSimpleName();

    public static final Uri ATTRIBUTION_URI = Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider");

    /**
     * Shared with SnoopyAttributionCallback, which posts its follow-up work through this handler
     * so it runs on the main thread.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set only by init. Until then, wasInitialized reports true and markInitialized writes
     * nothing.
     */
    private static SharedPreferences prefs;
    /**
     * In-memory guard for startOnce. init resets it to false before scheduling, so each scheduled
     * init can start tracking once.
     */
    private static boolean initialized = false;
    private static Object lock = new Object();

    /**
     * Fetches the facebook AttributionId for use in Kochava Tracking
     * @param cr ContentResolver to run the query
     * @return AttributionId or null if none is available
     */
    public static String getAttributionId(ContentResolver cr) {
        String[] projection = {
                "aid"
        };
        // A null cursor, for instance when no such provider is installed, and an empty cursor both
        // leave the result null.
        Cursor c = cr.query(ATTRIBUTION_URI, projection, null, null, null);
        String attributionId = null;
        if (c != null) {
            if (c.moveToFirst()) {
                attributionId = c.getString(c.getColumnIndex("aid"));
            }
            c.close();
        }
        return attributionId;
    }

    private static void setTrackingEnabled(Context context) {
        ExperimentManager kpExpTreatment = ExperimentManager.getInstance(context);
        // A config without the EnableKochava key counts as enabled.
        boolean trackingEnabled = kpExpTreatment.getConfig().getBoolean("EnableKochava", true);

        KochavaManager.getInstance().setEnabled(trackingEnabled);
    }

    /**
     * Initializes Kochava after a short delay, unless it was already initialized
     * and initialization on every start was not requested.
     * @param context Context to use
     * @param kochavaAppId appId to be sent to KochavaManager
     * @param analyticsParams specific add-on Settings for KochavaManager
     */
    public static void init(Context context, String kochavaAppId, Map<String, Object> analyticsParams) {
        if (context == null || kochavaAppId == null) {
            Logger.e(TAG, "context or kochavaAppId is not valid!");
            return;
        }

        // Kept in a static field so that markInitialized, called later from KochavaManager, writes
        // to this same file.
        prefs = context.getSharedPreferences("kochava_settings", Context.MODE_MULTI_PROCESS);
        boolean wasInitialized = wasInitialized();
        boolean initOnEveryStart = false;
        if (analyticsParams != null) {
            // Only a real Boolean counts. The string "true" leaves initOnEveryStart false.
            Object initOnEveryStartValue = analyticsParams.get("initializeOnEveryStart");
            if (initOnEveryStartValue instanceof Boolean) {
                initOnEveryStart = (Boolean) initOnEveryStartValue;
            }
        }

        // Example: a first run has no stored flag, so init schedules. A later run with the flag
        // stored schedules again only if initializeOnEveryStart is Boolean true.
        if (initOnEveryStart || !wasInitialized) {
            // Clears the guard so that the startOnce call coming from this new schedule is not
            // skipped.
            initialized = false;

            initDelayed(context, kochavaAppId, analyticsParams);
        }
    }

    private static void initDelayed(Context context, String kochavaAppId, Map<String, Object> analyticsParams) {
        // 2 * 1000 milliseconds, so the runnable runs two seconds later.
        mainHandler.postDelayed(new KochavaInitRunnable(context, kochavaAppId, analyticsParams), 2 * 1000);
    }

    private static boolean wasInitialized() {
        // With no prefs loaded, this reports true, meaning initialization is treated as already
        // done.
        return prefs != null ? prefs.getBoolean("kochava_init", false) : true;
    }

    static void markInitialized() {
        if (prefs != null) {
            // apply() writes the flag asynchronously, so a read straight after may still see the
            // old value.
            prefs.edit().putBoolean("kochava_init", true).apply();
        }
    }

    static void startOnce(Context context, String kochavaAppId, Map<String, Object> analyticsParams) {
        synchronized (lock) {
            // The check and the set happen together under the lock. Of the KochavaInitRunnable and
            // KochavaListener calls, only the first starts tracking.
            if (!initialized) {
                initialized = true;
                startTracking(context, kochavaAppId, analyticsParams);
            }
        }
    }

    private static void startTracking(Context context, String kochavaAppId, Map<String, Object> analyticsParams) {
        // The enabled flag is set before the cookie listener is registered, so initTracker, which
        // it leads to, sees the current config value.
        setTrackingEnabled(context);

        CookieHelper.setCookieListener(new SnoopyAttributionCallback(context, kochavaAppId, analyticsParams));
    }
}
