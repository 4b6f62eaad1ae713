/*
 * Lets a DrawableLoader's FutureTask run a DrawableDecoder as a Callable; the decoded drawable
 * becomes the task's result.
 */
package com.yahoo.mobile.client.share.cache;

import android.graphics.drawable.Drawable;

import java.util.concurrent.Callable;

/**
 * Like {@link LoadRunnable}, but returns the result of the load.
 */
class LoadCallable implements Callable<Drawable> {
	
	final DrawableLoader owner;
	final DrawableDecoder decoder;
	
	LoadCallable(DrawableLoader owner, DrawableDecoder decoder) {
		this.owner = owner;
		this.decoder = decoder;
	}

	public Drawable decodeDrawable() {
		// Passes the owning loader itself as the request to decode.
		return decoder.decode(owner);
	}
	
	@Override
	public Drawable call() {
		return decodeDrawable();
	}
}
