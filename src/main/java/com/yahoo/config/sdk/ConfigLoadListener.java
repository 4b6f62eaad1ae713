package com.yahoo.config.sdk;

import com.yahoo.config.client.ExperimentEvent;

/**
 * Told of a config load: when it starts, of each failed fetch (a retry may follow), and when it
 * ends, with or without new values.
 */
public interface ConfigLoadListener {

    void onStarted();

    void onError(ExperimentEvent event);

    void onFinished();
}
