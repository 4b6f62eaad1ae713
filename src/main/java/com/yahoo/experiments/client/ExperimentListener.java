package com.yahoo.experiments.client;

import com.yahoo.config.client.ExperimentEvent;

/**
 * Told when a config load starts, of each failed fetch, and when the config is ready.
 */
public interface ExperimentListener {

    void onStart();

    void onEvent(ExperimentEvent event);

    void onReady();
}
