/*
 * Decodes an Android URI into a bitmap through the owning ImageLoader's decoder. A bitmap that
 * comes back is handed to the owner with this loader's key, URI and options, and a null result is
 * only logged.
 */
package com.yahoo.mobile.client.share.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.yahoo.mobile.client.share.logging.Logger;

/** {@link DrawableDecoder} for Android URIs to drawables */
class ContentImageLoader implements DrawableDecoder {
	
	final ImageLoader owner;
	final Uri uri;
	final LoadOptions options;
	/**
	 * Key under which a decoded bitmap is delivered to the owner.
	 */
	final String key;
	
	ContentImageLoader(ImageLoader owner, Uri uri, LoadOptions options, String key) {
		this.owner=owner;
		this.uri = uri;
		this.options = options;
		this.key = key;
	}

	@Override
	public Drawable decode(ImageRequest req) {
		Bitmap bmp = owner.decoder.decodeUri(this.uri, this.options);
		if (bmp != null) {
			owner.deliverDecoded(this.key, bmp, req, this.uri, this.options, null);
		} else {
			Logger.error("ImageCacheLoader", "failed to decode content URI bitmap : " + this.uri);
		}
		// The drawable wraps bmp whether or not decoding succeeded.
		return new BitmapDrawable(owner.context.getResources(), bmp);
	}
}
