package com.yahoo.mobile.client.share.cache;

import android.graphics.drawable.Drawable;

/**
 * Decodes the drawable for a request; used by both
 * {@link LoadCallable} and {@link LoadRunnable}.
 *
 */
public interface DrawableDecoder {
    /**
     * When called from LoadCallable or LoadRunnable, the request is the owning DrawableLoader.
     */
    Drawable decode(ImageRequest request);
}
