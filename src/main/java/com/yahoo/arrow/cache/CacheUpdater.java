package com.yahoo.arrow.cache;

/** Accepts status updates for cached contacts. */
public interface CacheUpdater {
    /**
     * In DbCache, an unknown userId leaves both the store and the cache untouched.
     */
    void setStatus(String userId, String status);
}
