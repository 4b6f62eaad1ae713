package com.yahoo.arrow.cache;

import com.yahoo.arrow.Logger;

/**
 * Runnable that the DbCache constructor hands to its executor: it runs loadAll and logs and
 * reports any exception rather than letting it reach the executor.
 */
class DbCacheInitializer implements Runnable {

    final DbCache cache;

    DbCacheInitializer(DbCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        try {
            cache.loadAll();
        } catch (Exception e) {
            Logger.error(DbCache.TAG, "Error initializing DB cache.", e);
            cache.analytics.reportException(e);
        }
    }
}
