/*
 * Bitmap store; ImageLoader passes its size-prefixed cache keys as url.
 */
package com.yahoo.arrow.imageloader;

import android.graphics.Bitmap;

public interface ImageCache {
    public Bitmap getBitmap(String url);

    public void putBitmap(String url, Bitmap bitmap);
}
