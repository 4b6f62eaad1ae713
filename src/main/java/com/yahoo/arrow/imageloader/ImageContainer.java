package com.yahoo.arrow.imageloader;

import android.graphics.Bitmap;

/**
 * Container object for all of the data surrounding an image request.
 */
public class ImageContainer {
    /**
     * The bitmap for this container, or null if it has not been loaded yet.
     */
    Bitmap bitmap;

    /**
     * Null for cache hits. Such containers are never registered with an entry.
     */
    final ImageListener listener;
    /**
     * The cache key that was associated with the request
     */
    private final String cacheKey;
    /**
     * The request URL that was specified
     */
    private final String requestUrl;
    /**
     * The loader that created this container
     */
    final ImageLoader imageLoader;

    /**
     * Constructs an ImageContainer object.
     * @param bitmap The final bitmap (if it exists).
     * @param requestUrl The requested URL for this container.
     * @param cacheKey The cache key that identifies the requested URL for this container.
     */
    public ImageContainer(ImageLoader imageLoader, Bitmap bitmap, String requestUrl,
        String cacheKey, ImageListener listener) {
        this.imageLoader = imageLoader;
        this.bitmap = bitmap;
        this.requestUrl = requestUrl;
        this.cacheKey = cacheKey;
        this.listener = listener;
    }

    /**
     * Releases interest in the in-flight request (and cancels it if no one else is listening).
     */
    public void cancelRequest() {
        // This is a cache-hit container, so there is nothing in flight to release.
        if (listener == null) {
            return;
        }

        // cacheKey is non-null here, because only network-bound containers receive a listener.
        CacheEntry CacheEntry = imageLoader.inFlight.get(cacheKey);
        if (CacheEntry != null) {
            boolean canceled = CacheEntry.removeRequest(this);
            // The last waiter is gone, so the entry is dropped and a later get for this key starts
            // a new request.
            if (canceled) {
                imageLoader.inFlight.remove(cacheKey);
            }
        } else {
            // check to see if it is already batched for delivery
            CacheEntry = imageLoader.batched.get(cacheKey);
            if (CacheEntry != null) {
                CacheEntry.removeRequest(this);
                // The empty entry is dropped so the pass does no work for it.
                if (CacheEntry.requests.size() == 0) {
                    imageLoader.batched.remove(cacheKey);
                }
            }
        }
    }

    /**
     * Returns the bitmap associated with the request URL if it has been loaded, null otherwise.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
