/*
 * Gives the experiment view of the shared config client. Each getInstance call builds a new
 * wrapper around ConfigClient.getInstance(context), and listeners, readiness and the ExperimentSdk
 * are all taken from that client.
 */
package com.yahoo.experiments.client;

import android.content.Context;

import com.yahoo.config.sdk.ConfigClient;
import com.yahoo.config.sdk.ExperimentSdk;

/**
 * The experiment view of the one config client (ConfigClient.getInstance).
 */
public class ExperimentManager {

    private final ConfigClient client;

    private ExperimentManager(ConfigClient client) {
        this.client = client;
    }

    public static ExperimentManager getInstance(Context context) {
        return new ExperimentManager(ConfigClient.getInstance(context));
    }

    public void addListener(ExperimentListener listener) {
        // Each call wraps the listener in a fresh adapter before handing it to the client.
        client.addListener(new ExperimentListenerAdapter(listener));
    }

    public boolean isReady() {
        return client.isReady();
    }

    public ExperimentSdk getConfig() {
        return client.getExperimentSdk();
    }
}
