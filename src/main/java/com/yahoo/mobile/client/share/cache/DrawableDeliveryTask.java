/*
 * Runnable that hands an already decoded drawable, such as a memory-cache hit, to the request
 * through ImageLoader.deliver, with zero progress and no stream.
 */
package com.yahoo.mobile.client.share.cache;

import android.graphics.drawable.Drawable;
import android.net.Uri;

class DrawableDeliveryTask implements Runnable {
	
	final ImageLoader owner;
	final Uri uri;
	final ImageRequest callback;
	final LoadOptions options;
	final Drawable drawable;
	
	DrawableDeliveryTask(ImageLoader owner, Uri uri, ImageRequest callback,
			LoadOptions options, Drawable drawable) {
		this.owner=owner;
		this.uri = uri;
		this.callback = callback;
		this.options = options;
		this.drawable = drawable;
	}

	@Override
	public void run() {
		owner.deliver(uri, callback, options, drawable, 0, null);
	}
}
