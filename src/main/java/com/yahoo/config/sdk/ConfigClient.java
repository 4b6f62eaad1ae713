package com.yahoo.config.sdk;

import android.content.Context;

import com.yahoo.config.sdk.internal.DefaultConfigClient;

/**
 * The remote config client. getInstance returns the client created last, creating one when none
 * exists.
 */
public abstract class ConfigClient {

    private static ConfigClient instance;

    protected ConfigClient() {
        synchronized (ConfigClient.class) {
            instance = this;
        }
    }

    public static synchronized ConfigClient getInstance(Context context) {
        if (instance == null) {
            new DefaultConfigClient(context);
        }
        return instance;
    }

    public abstract void addListener(ConfigLoadListener listener);

    public abstract void removeListener(ConfigLoadListener listener);

    /** Loads the config: from the server unless the stored one is recent, retrying on failures. */
    public abstract void start();

    /** True once a load has ended. */
    public abstract boolean isReady();

    /** The values of the config loaded last (defaults only when none was ever loaded). */
    public abstract ExperimentSdk getExperimentSdk();
}
