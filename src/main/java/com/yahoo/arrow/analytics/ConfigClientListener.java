/*
 * Bridges the config client's load callbacks back to ConfigLoader. Finish and error end the same
 * way: a ConfigQuitTask goes to the worker handler, and the shared ConfigClient instance is
 * emitted. Subscribers therefore still get a client after a failed load.
 */
package com.yahoo.arrow.analytics;

import android.content.Context;

import com.yahoo.arrow.Logger;
import com.yahoo.config.sdk.ConfigClient;
import com.yahoo.config.sdk.ConfigLoadListener;
import com.yahoo.config.client.ExperimentEvent;

class ConfigClientListener 
implements ConfigLoadListener {
	final ConfigLoader loader;
	final Context context;
	final ConfigClient configClient;

	ConfigClientListener(ConfigLoader loader, Context context, ConfigClient configClient) {
		this.loader = loader;
		this.context = context;
		this.configClient = configClient;
	}

	private void scheduleQuit() {
		loader.workerHandler.post(new ConfigQuitTask(this, this));
	}

	@Override public void onStarted() {
	}

	@Override public void onError(ExperimentEvent event) { // Error
		// The event text is first logged, then reported as a ConfigException.
		Logger.error(ConfigLoader.TAG, event.toString());
		loader.crashReporter.reportException(new ConfigException(event.toString()));
		scheduleQuit();
		loader.emitClient(ConfigClient.getInstance(context));
	}

	@Override public void onFinished() {
		scheduleQuit();
		loader.emitClient(ConfigClient.getInstance(context));
	}
}
