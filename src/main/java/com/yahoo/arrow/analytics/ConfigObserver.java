package com.yahoo.arrow.analytics;

import com.yahoo.arrow.Logger;

import rx.Observer;

/**
 * Observer for config values that ignores completion and logs errors.
 */
public abstract class ConfigObserver<T> 
implements Observer<T> {

	/**
	 * Completion follows every emitted client, so nothing is done here.
	 */
	@Override public void onCompleted() {}

	/**
	 * Errors are only logged; no fallback config is set.
	 */
	@Override public void onError(Throwable error) {
		Logger.error(ConfigLoader.TAG, "Error getting ConfigManager value.", error);
	}
}
