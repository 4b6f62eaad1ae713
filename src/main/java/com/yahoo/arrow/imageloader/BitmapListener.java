/*
 * Volley success callback for one cache key; forwards the bitmap to ImageLoader.onBitmapResponse,
 * which caches it and schedules batched delivery.
 */
package com.yahoo.arrow.imageloader;

import android.graphics.Bitmap;

import com.android.volley.Response;

class BitmapListener implements Response.Listener<Bitmap> {
    final ImageLoader imageLoader;
    final String cacheKey;

    BitmapListener(ImageLoader imageLoader, String cacheKey) {
        this.imageLoader = imageLoader;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onResponse(Bitmap response) {
        imageLoader.onBitmapResponse(cacheKey, response);
    }
}
