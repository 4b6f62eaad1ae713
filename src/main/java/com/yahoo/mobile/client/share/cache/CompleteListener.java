package com.yahoo.mobile.client.share.cache;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.InputStream;

/**
 * Provides the completed image or reports an error.
 * Additionally, passes the image stream.
 * 
 */
public interface CompleteListener extends ErrorListener {
    /**
     * DrawableLoader implements this. After a deferred load, the second call delivers to waiters.
     */
    void onComplete(Drawable drawable, Uri origin, LoadOptions policy, int remaining, InputStream imageStream);
}
