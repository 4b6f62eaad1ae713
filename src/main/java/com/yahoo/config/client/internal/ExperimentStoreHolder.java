package com.yahoo.config.client.internal;

import com.yahoo.experiment.config.ExperimentStore;
import com.yahoo.mobile.client.share.logging.Logger;

/**
 * Keeps the outcome of config fetches and the experiment store that values are read from.
 */
public class ExperimentStoreHolder {

    private static ExperimentStore store;

    /**
     * Error code 0 is a success. elapsedMs runs from the start of the fetch cycle, retries
     * included.
     */
    public static void recordFetchResult(int errorCode, long elapsedMs, String message) {
        Logger.debug("YCONFIG", "Fetch result " + errorCode + " after " + elapsedMs + " ms"
                + (message == null ? "" : ": " + message));
    }

    /** Makes the store the one that experiment values are read from. */
    public static synchronized void saveStore(ExperimentStore experiments) {
        store = experiments;
    }

    public static synchronized ExperimentStore getStore() {
        return store;
    }
}
