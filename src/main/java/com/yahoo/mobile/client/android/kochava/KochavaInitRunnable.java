/*
 * Runs on the main thread after the two-second delay that KochavaTracker.init schedules. It
 * registers a KochavaListener first and then starts tracking directly if experiments are already
 * ready.
 */
package com.yahoo.mobile.client.android.kochava;

import android.content.Context;

import com.yahoo.experiments.client.ExperimentManager;

import java.util.Map;

final class KochavaInitRunnable implements Runnable {

    final Context context;
    final String appId;
    final Map params;

    KochavaInitRunnable(Context c, String id, Map map) {
        context = c;
        appId = id;
        params = map;
    }

    @Override
    public void run() {
        ExperimentManager pineapple = ExperimentManager.getInstance(context);
        // The listener is added before isReady is checked, so readiness that arrives in between is
        // not missed. If both paths fire, startOnce's flag lets only the first one start tracking.
        pineapple.addListener(new KochavaListener(this));
        if (pineapple.isReady()) {
            KochavaTracker.startOnce(context, appId, params);
        }
    }
}
