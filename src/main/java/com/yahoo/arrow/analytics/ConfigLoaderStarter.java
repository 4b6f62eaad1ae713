/*
 * Runs on the loader's executor and sets up the dedicated worker thread.
 */
package com.yahoo.arrow.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Starts the worker thread, then runs ConfigLoaderStartTask on it.
 */
class ConfigLoaderStarter implements Runnable {
	final ConfigLoader configLoader;
	final Context context;

	ConfigLoaderStarter(ConfigLoader configLoader, Context context) {
		this.configLoader = configLoader;
		this.context = context;
	}

	@Override public void run() {
		HandlerThread thread = new HandlerThread(ConfigLoader.TAG + "-thread");
		thread.start();
		// getLooper waits for the thread's looper, and both looper and handler must be stored on
		// the loader before posting, since the listener and quit task reach them there.
		configLoader.workerLooper = thread.getLooper();
		configLoader.workerHandler = new Handler(configLoader.workerLooper);
		configLoader.workerHandler.post(new ConfigLoaderStartTask(this));

	}
}
