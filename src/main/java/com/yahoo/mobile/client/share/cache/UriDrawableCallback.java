/*
 * Extends DrawableCallback with a callback that also receives the image's uri.
 */
package com.yahoo.mobile.client.share.cache;

import android.graphics.drawable.Drawable;
import android.net.Uri;

@Deprecated
public interface UriDrawableCallback extends DrawableCallback {
	@Deprecated
    void onDrawableForUri(Drawable drawable, Uri uri);
}
