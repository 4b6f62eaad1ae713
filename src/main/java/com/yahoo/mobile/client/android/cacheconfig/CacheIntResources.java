/*
 * Holds six int constants used as integer resource ids. Because they are static final primitives,
 * javac inlines their values into callers, so a changed value takes effect only after those
 * callers are recompiled.
 */
package com.yahoo.mobile.client.android.cacheconfig;

/** Container class for R.integer resource ids */
public final class CacheIntResources {

    public static final int config_diskCacheSize = 2131427329;
    public static final int config_diskReaderThreadCount = 2131427330;
    public static final int config_httpDiskWriterThreadCount = 2131427331;
    public static final int config_dontUseByteBufferAboveDimPix = 2131427336;
    public static final int config_dontUseMemcacheAboveDimPix = 2131427337;
    public static final int google_play_services_version = 2131427339;
}
