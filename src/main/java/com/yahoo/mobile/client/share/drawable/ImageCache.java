/*
 * Contract for a string-keyed CachedDrawable store that also wraps bitmaps into drawables.
 */
package com.yahoo.mobile.client.share.drawable;

import android.content.Context;
import android.graphics.Bitmap;

public interface ImageCache {

    CachedDrawable createDrawable(Context context, Bitmap bitmap);

    void remove(String key);

    void put(String key, CachedDrawable value);

    CachedDrawable get(String key);

    void clear();

}
