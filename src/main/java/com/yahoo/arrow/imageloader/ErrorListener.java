package com.yahoo.arrow.imageloader;

import com.a.a.aa;
import com.a.a.u;

/**
 * Routes a failure back to the loader with the key of the request that failed.
 */
class ErrorListener implements u {
    final ImageLoader imageLoader;
    final String cacheKey;

    ErrorListener(ImageLoader imageLoader, String cacheKey) {
        this.imageLoader = imageLoader;
        this.cacheKey = cacheKey;
    }

    @Override
    public void a(aa error) {
        imageLoader.onErrorResponse(cacheKey, error);
    }
}
