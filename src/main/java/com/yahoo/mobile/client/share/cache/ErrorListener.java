package com.yahoo.mobile.client.share.cache;

import android.net.Uri;

/**
 * Callback that accepts errors as well.
 * 
 */
@Deprecated
public interface ErrorListener extends UriDrawableCallback {
    /**
     * DrawableLoader forwards errors only to uncancelled waiters implementing this interface.
     */
    public void onError(Uri uri, int code);
}
