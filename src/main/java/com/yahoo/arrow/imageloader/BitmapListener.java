package com.yahoo.arrow.imageloader;

import android.graphics.Bitmap;

import com.a.a.v;

/**
 * Carries the cache key so the loader can find the in-flight entry when the response arrives.
 */
class BitmapListener implements v<Bitmap> {
    final ImageLoader imageLoader;
    final String cacheKey;

    BitmapListener(ImageLoader imageLoader, String cacheKey) {
        this.imageLoader = imageLoader;
        this.cacheKey = cacheKey;
    }

    @Override
    public void a(Bitmap response) {
        imageLoader.onBitmapResponse(cacheKey, response);
    }
}
