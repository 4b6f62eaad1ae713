package com.yahoo.mobile.client.share.cache;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Receives a loaded image together with its origin and options.
 * 
 */
public interface LoadedListener extends ErrorListener {
    /**
     * Extends ErrorListener, so waiters of this type also get onError from DrawableLoader.
     */
    void onLoaded(Drawable drawable, Uri origin, LoadOptions policy);
}
