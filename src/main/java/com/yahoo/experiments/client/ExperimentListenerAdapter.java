/*
 * Wraps an ExperimentListener as the config client's ConfigLoadListener: onStarted, onError and
 * onFinished are passed one to one to onStart, onEvent and onReady, and the adapter keeps no state
 * of its own.
 */
package com.yahoo.experiments.client;

import com.yahoo.config.client.ExperimentEvent;
import com.yahoo.config.sdk.ConfigLoadListener;

/**
 * Hands the config client's load callbacks on to an ExperimentListener.
 */
class ExperimentListenerAdapter implements ConfigLoadListener {

    final ExperimentListener listener;

    ExperimentListenerAdapter(ExperimentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStarted() {
        listener.onStart();
    }

    @Override
    public void onError(ExperimentEvent event) {
        listener.onEvent(event);
    }

    @Override
    public void onFinished() {
        listener.onReady();
    }
}
