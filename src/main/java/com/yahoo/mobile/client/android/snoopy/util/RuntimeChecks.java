package com.yahoo.mobile.client.android.snoopy.util;

import android.os.Build;

/**
 * Platform features the SDK depends on.
 */
public class RuntimeChecks {

	public static boolean supportsActivityCallbacks() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	/**
	 * MODE_MULTI_PROCESS exists from Honeycomb on.
	 */
	public static boolean useMultiProcessPrefs() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
