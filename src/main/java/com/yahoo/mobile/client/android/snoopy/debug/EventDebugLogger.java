package com.yahoo.mobile.client.android.snoopy.debug;

import android.util.Log;

import com.yahoo.mobile.client.android.snoopy.TelemetryEvent;

/**
 * Debug output of the SDK, shown when the log level asks for it.
 */
public class EventDebugLogger {

	public static void log(final String message) {
		Log.d("$NPY", message);
	}

	public static void logEvent(final TelemetryEvent event) {
		log(event.type + " - " + event);
	}
}
