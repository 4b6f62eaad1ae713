/*
 * Starts Kochava tracking when the experiment manager reports ready. It uses the context, app id
 * and params of the KochavaInitRunnable that registered it, and its other callbacks do nothing.
 */
package com.yahoo.mobile.client.android.kochava;

import com.yahoo.config.client.ExperimentEvent;
import com.yahoo.experiments.client.ExperimentListener;

class KochavaListener implements ExperimentListener {

    final KochavaInitRunnable owner;

    KochavaListener(KochavaInitRunnable r) {
        owner = r;
    }

    @Override
    public void onReady() {
         KochavaTracker.startOnce(owner.context, owner.appId, owner.params);
    }

    @Override
    public void onStart() {
        // No impl
    }

    @Override
    public void onEvent(ExperimentEvent event) {
        // No impl
    }
}
