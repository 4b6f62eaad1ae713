/*
 * Event parameters as a string-keyed map; addParam returns this so calls can be chained.
 */
package com.yahoo.mobile.client.android.snoopy;

import java.util.HashMap;

/**
 * Parameters of an event.
 */
public class SnoopyParams extends HashMap<String, Object> {

	public SnoopyParams addParam(final String key, final Object value) {
		put(key, value);
		return this;
	}
}
