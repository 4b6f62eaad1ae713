package com.yahoo.mobile.client.android.snoopy;

import android.app.Application;

/**
 * What Snoopy.startWithConfig needs to start a session.
 */
public class StartParams {
	public final String spaceId;
	public final String secondaryId;
	public final Environment environment;
	public final Application application;
	String apiKey;

	public StartParams(final String spaceId, final String secondaryId,
			final Environment environment, final Application application) {
		this.spaceId = spaceId;
		this.secondaryId = secondaryId;
		this.environment = environment;
		this.application = application;
	}

	/**
	 * The Flurry API key; without one no FlurrySink is added.
	 */
	public void setApiKey(final String apiKey) {
		this.apiKey = apiKey;
	}
}
