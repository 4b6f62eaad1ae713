package com.yahoo.mobile.client.android.kochava;

import android.content.Context;

import com.kochava.android.tracker.Feature;
import com.yahoo.mobile.client.android.snoopy.Snoopy;

import java.util.HashMap;
import java.util.Map;

/**
 * Manager for using Kochava SDK on mobile
 */
public class KochavaManager {

    private static final String TAG = KochavaManager.class.getSimpleName();
    private static final Object lock = new Object();

    private static KochavaManager instance;
    /**
     * Starts as true. startTracking sets it from the EnableKochava flag before any initTracker
     * call.
     */
    private boolean enabled = true;

    private Feature tracker;

    private KochavaManager() {
        //empty
    }

    public static KochavaManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new KochavaManager();
                }
            }
        }

        return instance;
    }

    /**
     * Initialize the tracker.
     * @param kochavaAppId string to attribute tracking
     * @param attributionId the custom identity link to use (ex. BCookie)
     * @param analyticsParams the custom params to use when initializing tracker
     */
    public void initTracker(Context context,
                            final String kochavaAppId,
                            final String attributionId,
                            final Map<String, Object> analyticsParams) {

        // While disabled, this call does nothing and any earlier tracker is left as it was.
        if (enabled) {
            Map<String, Object> identityMap = new HashMap<String, Object>();
            Object idlink = identityMap;

            // A null attributionId is stored as is, because HashMap accepts null values.
            identityMap.put("bcookie", attributionId);

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("kochava_app_id", kochavaAppId);
            params.put("identity_link", idlink);

            // Caller-supplied params override the defaults
            if (analyticsParams != null) {
                // Keys named kochava_app_id or identity_link in analyticsParams replace the values
                // set above.
                params.putAll(analyticsParams);
            }

            // Each enabled call creates a new Feature and replaces the previous tracker.
            tracker = new Feature(context, params);
            KochavaTracker.markInitialized();

            Snoopy.getInstance().logSimpleEvent("ykva_kochava_initialized", false, 3);
        }
    }

    protected void setEnabled(boolean v) {
        enabled = v;
    }
}
