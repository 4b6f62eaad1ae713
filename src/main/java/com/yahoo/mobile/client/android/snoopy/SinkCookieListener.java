/*
 * Pushes a looked-up bcookie, null included, to one sink as its "bcookie" global param. The error
 * and the stored Snoopy are not used.
 */
package com.yahoo.mobile.client.android.snoopy;

class SinkCookieListener implements CookieResultListener {
	
	final EventSink sink;
	final Snoopy snoopy;
	
	SinkCookieListener(final Snoopy snoopy, final EventSink eventSink) {
		this.snoopy = snoopy;
		this.sink = eventSink;
	}

	@Override
	public void onCookieResult(final String cookie, final SnoopyError error) {
		this.sink.setGlobalParam("bcookie", cookie);
	}

}
