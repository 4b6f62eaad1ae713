/*
 * Memory cache of CachedDrawable values keyed by string, backed by DrawableLruCache. The
 * constructor first sizes the cache as a configured fraction of the app's memory class, then
 * builds the LRU with that byte limit and calls the empty init hook. createDrawable wraps a bitmap
 * in a BitmapDrawable so it can be stored with put. remove, put, get and clear go directly to the
 * LRU.
 */
package com.yahoo.mobile.client.share.drawable;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.yahoo.mobile.client.share.app.AppUserAgentProvider;
import com.yahoo.mobile.client.share.logging.Logger;

public class DrawableCache implements ImageCache {

    private static final String TAG = "DrawableCache";

    /**
     * Memory class in megabytes as reported by ActivityManager.
     */
    private int memoryClass;
    /**
     * Byte limit for the LRU; zero means it has not been computed yet.
     */
    private int cacheSize;
    private LruCache<String, CachedDrawable> cache;

    /**
     * The size must be computed before createCache, since the LRU takes its maximum size once, at
     * construction.
     */
    public DrawableCache(Context context) {
        initCacheSize(context);
        createCache();
        init();
    }

    @Override
    public CachedDrawable createDrawable(Context context, Bitmap bitmap) {
        CachedDrawable value = null;

        // A null bitmap gives null, so callers must check before put.
        if (bitmap == null) {
            value = null;
        } else {
            BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);
            // Drawables made here always carry flags 0.
            value = new CachedDrawable(0, bd);
        }
        return value;
    }

    protected void createCache() {
        cache = new DrawableLruCache(this, cacheSize);
    }

    // Cache size is a configured fraction of the app's memory class
    protected void initCacheSize(Context context) {
        if (cacheSize == 0) {
            double percentage = AppUserAgentProvider.getDouble("IMAGE_CACHE_SIZE");

            if (Logger.logLevel <= Log.DEBUG) {
                Logger.debug(TAG, "image cache percentage factor: " + percentage);
            }

            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            memoryClass = am.getMemoryClass();
            // Example: memory class 64 with factor 0.25 gives 1048576 × 64 × 0.25 = 16777216
            // bytes.
            cacheSize = (int) ((1024 * 1024) * memoryClass * percentage);
        }
    }

    @Override
    public void remove(String key) {
        if (Logger.logLevel <= Log.DEBUG) {
            Logger.debug(TAG, "Removing " + key + " from drawable cache");
        }
        cache.remove(key);
    }

    @Override
    public void put(String key, CachedDrawable value) {
        cache.put(key, value);
    }

    @Override
    public CachedDrawable get(String key) {
        return cache.get(key);
    }

    public void init() {
        // Empty on purpose
    }

    @Override
    public void clear() {
        // Evicts every entry but keeps the same LRU and its size limit.
        cache.evictAll();
    }

    public void release() {
        // Empty on purpose
    }

    @Override
    protected void finalize() throws Throwable {
        // finalize calls release, which does nothing here; the finally block still runs the
        // superclass finalize.
        try {
            release();
        } finally {
            super.finalize();
        }
    }

    @Override
    public String toString() {
        return cache.toString();
    }

}
