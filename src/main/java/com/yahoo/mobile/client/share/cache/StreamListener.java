package com.yahoo.mobile.client.share.cache;

import android.net.Uri;

import java.io.InputStream;

/**
 * Receives the image stream together with its origin and options.
 * 
 */
public interface StreamListener extends ErrorListener {
	/**
	 * As an ErrorListener, it also receives onError from DrawableLoader when not cancelled.
	 */
	void onStream(InputStream stream, Uri origin, LoadOptions policy);
}
