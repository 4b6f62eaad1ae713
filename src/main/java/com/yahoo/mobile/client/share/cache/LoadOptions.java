/*
 * Per-request settings for an image load; the width, height and cache-flag setters return this, so
 * calls can be chained. Size values live in a SizeConfig owned by these options, and the width,
 * height and size getters delegate to it.
 */
package com.yahoo.mobile.client.share.cache;

import android.graphics.Bitmap;

import com.yahoo.mobile.client.share.bitmap2.BitmapRecycler;

public class LoadOptions {

    private CachePolicy cachePolicy;
    private boolean useMemoryCache;
    private SizeConfig size;
    private Bitmap placeholder;
    private boolean useDiskCache;
    private boolean forceRefresh;
    private boolean readFromDisk;
	private boolean retainBitmap;

    /**
     * Defaults are the ALWAYS policy, memory and disk caches on, no placeholder, and no forced
     * refresh or disk read. Width and height start at -1 from SizeConfig, and retainBitmap keeps
     * Java's default of false.
     */
    public LoadOptions() {
        cachePolicy = CachePolicy.ALWAYS;
        useMemoryCache = true;
        placeholder = null;
        useDiskCache = true;
        forceRefresh = false;
        readFromDisk = false;
        size = new SizeConfig(this);
    }

    public int getWidth() {
        return size.getWidth();
    }

    public LoadOptions setWidth(int width) {
        size.setWidth(width);
        return this;
    }

    public int getHeight() {
        return size.getHeight();
    }

    public LoadOptions setHeight(int height) {
        size.setHeight(height);
        return this;
    }

    /**
     * True only for an exact size with both dimensions positive, so the default of -1 by -1 is
     * never valid.
     */
    public boolean isSizeValid() {
        return size.isExactSize() && size.getWidth() > 0 && size.getHeight() > 0;
    }

    public CachePolicy getCachePolicy() {
        return cachePolicy;
    }

    public LoadOptions setUseMemoryCache(boolean inMemoryCache) {
        this.useMemoryCache = inMemoryCache;
        return this;
    }

    public boolean getUseMemoryCache() {
        return useMemoryCache;
    }

    public LoadOptions setUseDiskCache(boolean cacheOnDisk) {
        this.useDiskCache = cacheOnDisk;
        return this;
    }

    public boolean getUseDiskCache() {
        return this.useDiskCache;
    }

    public boolean getForceRefresh() {
        return this.forceRefresh;
    }

    public boolean getReadFromDisk() {
        return readFromDisk;
    }

    public boolean isExactSize() {
        return size.isExactSize();
    }

    public int getMaxSize() {
        return size.getMaxSize();
    }

    public BitmapRecycler getScaleType() {
        return size.getScaleType();
    }

    public Bitmap getPlaceholder() {
        return placeholder;
    }

    public SizeConfig getSize() {
        return size;
    }
    
    public boolean getRetainBitmap() {
    	return retainBitmap;
    }
}
