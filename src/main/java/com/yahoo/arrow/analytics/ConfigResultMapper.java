/*
 * Maps the client emitted by ConfigLoader's subject to its ExperimentSdk, the value that
 * ConfigFetchCallback turns into ConfigValues.
 */
package com.yahoo.arrow.analytics;

import com.yahoo.config.sdk.ConfigClient;
import com.yahoo.config.sdk.ExperimentSdk;

import rx.functions.Func1;

class ConfigResultMapper 
implements Func1<ConfigClient, ExperimentSdk> {

	final ConfigLoader loader;

	ConfigResultMapper(ConfigLoader loader) {
		this.loader = loader;
	}

	@Override
	public ExperimentSdk call(ConfigClient client) {
        return client.getExperimentSdk();
	}
}
