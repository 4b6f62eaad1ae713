/*
 * Volley failure callback for one cache key; forwards the error to ImageLoader.onErrorResponse,
 * which records it and schedules batched delivery.
 */
package com.yahoo.arrow.imageloader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorListener implements Response.ErrorListener {
    final ImageLoader imageLoader;
    final String cacheKey;

    ErrorListener(ImageLoader imageLoader, String cacheKey) {
        this.imageLoader = imageLoader;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        imageLoader.onErrorResponse(cacheKey, error);
    }
}
