package com.yahoo.mobile.client.android.snoopy;

/**
 * Interface used to register a callback for obtaining a result
 */
public interface ErrorListener {


	/**
	 * Called with null when the tracker reported no error.
	 */
	void onError(SnoopyError error);

}
