package com.yahoo.arrow.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Helper that handles loading and caching images from remote URLs.
 * <p/>
 * All calls to this class must be made from the UI thread, and the ImageListener callbacks
 * will be made on the UI thread.
 * <p/>
 * To save on duplicate image fetches, this class will only process one request
 * per cache key at a time. If a second request for an already-in-flight key comes in
 * while the load is in progress, its ImageContainer will be updated upon
 * completion of the original request.
 */
public class ImageLoader {
    private final RequestQueue requestQueue;
    private final ImageCache imageCache;
    /**
     * Responses arriving within this many milliseconds of the first pending one are delivered
     * together in a single pass on the main thread.
     */
    private int batchDelayMs = 100;
    /**
     * Entries whose network request has not answered yet, keyed by cache key. There is at most one
     * per key, which is what collapses duplicate fetches.
     */
    final HashMap<String, CacheEntry> inFlight = new HashMap<String, CacheEntry>();
    /**
     * Entries with a result waiting for the next batch pass. As a concurrent map, it lets
     * cancelRequest remove keys while the dispatcher iterates its values without throwing.
     */
    final ConcurrentHashMap<String, CacheEntry> batched = new ConcurrentHashMap<String, CacheEntry>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null exactly while a batch pass is posted and has not yet run.
     */
    Runnable batchRunnable;

    public ImageLoader(RequestQueue requestQueue, ImageCache imageCache) {
        this.requestQueue = requestQueue;
        this.imageCache = imageCache;
    }

    /**
     * Width and height are part of the key, so one URL requested at two sizes is fetched and
     * cached separately. For example, "img.png" at 100x50 gives "#W100#H50img.png". The extra 12
     * chars cover the two markers and typical digit counts.
     */
    private static String cacheKey(String requestUrl, int maxWidth, int maxHeight) {
        int estimatedNumChars = requestUrl.length() + 12;
        return new StringBuilder(estimatedNumChars)
          .append("#W").append(maxWidth)
          .append("#H").append(maxHeight)
          .append(requestUrl)
          .toString();
    }

    /**
     * Throws rather than proceeding, because inFlight and the batch state are plain fields with no
     * locking.
     */
    private void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
        }
    }

    private void scheduleBatch(String cacheKey, CacheEntry entry) {

        batched.put(cacheKey, entry);

        // Only the first response since the last pass posts a dispatcher. Later ones just join the
        // map.
        if (batchRunnable == null) {
            // Not scheduled yet.
            batchRunnable = new BatchDispatcher(this);
            mainHandler.postDelayed(batchRunnable, batchDelayMs);
        }

    }

    /**
     * Gets the image at the given URL. This returns from the cache if available for the given
     * dimensions. When a set of width and height values are provided, the dimensions of the bitmap
     * will not exceed the specified values. If both width and height are 0, the cached bitmap will
     * be returned in full size.
     *
     * @param requestUrl  The URL of the image to be loaded.
     * @param imageListener The listener to call when the remote image is loaded.
     * @return A container object that contains all of the properties of the request, as well as the
     *     currently available image (default if remote is not loaded).
     */
    public ImageContainer get(String requestUrl, ImageListener imageListener) {
        // Zero for both bounds means no size limit, and that is a different cache key from any
        // sized request.
        return get(requestUrl, imageListener, 0, 0);
    }

    /**
     * Gets the image at the given URL. This returns from the cache if available for the given
     * dimensions. When a set of width and height values are provided, the dimensions of the bitmap
     * will not exceed the specified values. If both width and height are 0, the cached bitmap will
     * be returned in full size. If the bitmap is not avaiable on cache it will be fetched from the
     * network and cached.
     *
     * @param requestUrl  The URL of the image to be loaded.
     * @param imageListener The listener to call when the remote image is loaded.
     * @param maxWidth    The maximum width to return.
     * @param maxHeight   The maximum height to return.
     * @return A container object that contains all of the properties of the request, as well as the
     *     currently available image (default if remote is not loaded).
     */
    public ImageContainer get(String requestUrl, ImageListener imageListener, int maxWidth, int maxHeight) {
        // only fulfill requests that were initiated from the main thread.
        checkMainThread();

        final String cacheKey = cacheKey(requestUrl, maxWidth, maxHeight);

        // Try to look up the request in the cache of remote images.
        Bitmap cachedBitmap = imageCache.getBitmap(cacheKey);
        // On a cache hit the caller is answered synchronously. The container gets no cache key and
        // no listener, so cancelling it does nothing and no batch pass ever touches it.
        if (cachedBitmap != null) {
            // Return the cached bitmap.
            ImageContainer container = new ImageContainer(this, cachedBitmap, requestUrl, null, null);
            imageListener.onResponse(container, true);
            return container;
        }

        // The bitmap did not exist in the cache, fetch it!
        ImageContainer imageContainer = new ImageContainer(this, null, requestUrl, cacheKey, imageListener);

        // Update the caller to let them know that they should use the default bitmap.
        imageListener.onResponse(imageContainer, true);

        // Check to see if a request is already in-flight.
        CacheEntry CacheEntry = inFlight.get(cacheKey);
        // A second caller for the same key joins the existing entry and is notified in the same
        // batch pass. No new request is made.
        if (CacheEntry != null) {
            // If it is, add this request to the list of listeners.
            CacheEntry.addRequest(imageContainer);
            return imageContainer;
        }

        // The request is not already in flight. Send the new request to the network and
        // track it.
        ImageRequest newRequest =
          new ImageRequest(requestUrl, new BitmapListener(this, cacheKey),
            maxWidth, maxHeight, Bitmap.Config.RGB_565, new ErrorListener(this, cacheKey));

        requestQueue.add(newRequest);
        // From here until a response arrives or the last waiter cancels, further gets for this key
        // join this entry.
        inFlight.put(cacheKey, new CacheEntry(this, newRequest, imageContainer));
        return imageContainer;
    }

    /**
     * The bitmap is cached before inFlight is cleared, so a later get for the key can be served
     * from the cache instead of starting a second fetch. If every waiter cancelled, the entry is
     * gone and nobody is notified, but the bitmap is still cached.
     */
    protected void onBitmapResponse(String cacheKey, Bitmap response) {
        // Cache the image that was fetched.
        imageCache.putBitmap(cacheKey, response);

        // Remove the request from the list of in-flight requests.
        CacheEntry CacheEntry = inFlight.remove(cacheKey);

        if (CacheEntry != null) {
            // Update the response bitmap.
            CacheEntry.bitmap = response;

            // Send the batched response
            scheduleBatch(cacheKey, CacheEntry);
        }
    }

    /**
     * Nothing is cached on failure, so the next get for this key starts a fresh request.
     */
    protected void onErrorResponse(String cacheKey, VolleyError error) {
        // Remove the request from the list of in-flight requests.
        CacheEntry CacheEntry = inFlight.remove(cacheKey);

        if (CacheEntry != null) {
            // Record the error.
            CacheEntry.setError(error);

            // Send the batched response
            scheduleBatch(cacheKey, CacheEntry);
        }
    }
}
