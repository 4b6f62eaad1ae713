package com.yahoo.mobile.client.android.cacheconfig;

/** Container class for R.bool resource ids */
public final class CacheBoolResources {

    /**
     * This value is a compile-time constant, so callers inline it and must be recompiled if it
     * changes.
     */
    public static final int config_useEncryptedDiskCache = 2131492865;
}
