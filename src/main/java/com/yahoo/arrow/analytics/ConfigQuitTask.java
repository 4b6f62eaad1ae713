/*
 * Tears down the worker after loading: it drops pending worker messages, detaches the listener
 * from the client, then quits the looper so the HandlerThread ends.
 */
package com.yahoo.arrow.analytics;

import com.yahoo.config.sdk.ConfigLoadListener;

class ConfigQuitTask implements Runnable {
	final ConfigClientListener initListener;
	final ConfigLoadListener client;

	ConfigQuitTask(ConfigClientListener initListener, ConfigLoadListener client) {
		this.initListener = initListener;
		this.client = client;
	}

	@Override
	public void run() {
		initListener.loader.workerHandler.removeCallbacksAndMessages(null);
		initListener.configClient.removeListener(client);
		initListener.loader.workerLooper.quit();
	}
}
