/*
 * Callback deciding whether an SDK's property read is served by an experiment.
 */
package com.yahoo.experiment.config;

import com.yahoo.config.sdk.ExperimentSdk;

public interface ExperimentFilter {

    boolean recordAccess(ExperimentSdk sdk, PropertyKey key);

}
