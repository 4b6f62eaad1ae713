/*
 * Runs on the worker looper and starts the loader's config client with the starter's context.
 */
package com.yahoo.arrow.analytics;

class ConfigLoaderStartTask implements Runnable {
	final ConfigLoaderStarter starter;

	ConfigLoaderStartTask(ConfigLoaderStarter starter) {
		this.starter = starter;
	}

	@Override public void run() {
		starter.configLoader.startClient(starter.context);
	}
}
