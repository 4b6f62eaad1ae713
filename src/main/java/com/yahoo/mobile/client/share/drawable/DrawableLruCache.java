/*
 * LRU cache whose entries count as width × height × 4 bytes from the drawable's intrinsic size,
 * matching DrawableCache's byte limit.
 */
package com.yahoo.mobile.client.share.drawable;

import android.support.v4.util.LruCache;

class DrawableLruCache extends LruCache<String, CachedDrawable> {

    final DrawableCache owner;

    DrawableLruCache(DrawableCache cache, int size) {
        super(size);
        owner = cache;
    }

    @Override
    protected int sizeOf(String key, CachedDrawable value) {
        // Example: a 100 × 50 drawable counts 20000; an entry with a null drawable counts zero.
        return value.drawable != null ?
                value.drawable.getIntrinsicHeight() * value.drawable.getIntrinsicWidth() * 4
                : 0;
    }
}
