package com.yahoo.arrow.analytics;

import com.yahoo.config.sdk.ExperimentSdk;

/**
 * Updates the config values when the config client returns values.
 */
class ConfigFetchCallback 
extends ConfigObserver<ExperimentSdk> {
    final ConfigLoader owner;
    ConfigFetchCallback(ConfigLoader owner) {
        this.owner = owner;
    }

    /**
     * Runs on whichever thread calls emitClient. The telemetry flag is read back from the config
     * just stored.
     */
    @Override
    public void onNext(ExperimentSdk config) {
        owner.setConfig(new ConfigValues(config));
        owner.metrics.setTrackTelemetry(owner.getConfig().isTrackTelemetry());
    }
}
