/*
 * Builds DbCache instances for dependency injection. Each get() or newInstance() pulls a database,
 * a crash reporter and an executor from the providers and constructs a new DbCache, which starts
 * loading at once.
 */
package com.yahoo.arrow.cache;

import com.yahoo.arrow.analytics.CrashReporter;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class DbCacheFactory implements dagger.internal.Factory {
    private final Provider<ContactsDatabase> storeProvider;
    private final Provider<CrashReporter> analyticsProvider;
    private final Provider<Executor> executorProvider;

    public DbCacheFactory(Provider<ContactsDatabase> storeProvider,
                          Provider<CrashReporter> analyticsProvider,
                          Provider<Executor> executorProvider) {
        // These null checks run only when Java assertions are enabled.
        assert storeProvider != null;
        this.storeProvider = storeProvider;
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
        assert executorProvider != null;
        this.executorProvider = executorProvider;
    }

    public static dagger.internal.Factory<DbCache> create(
            Provider<ContactsDatabase> storeProvider,
            Provider<CrashReporter> analyticsProvider,
            Provider<Executor> executorProvider) {
        return new DbCacheFactory(storeProvider, analyticsProvider, executorProvider);
    }

    public DbCache newInstance() {
        // The providers are read on every call, so each instance gets whatever they supply at that
        // moment.
        return new DbCache(storeProvider.get(), analyticsProvider.get(), executorProvider.get());
    }

    @Override
    public Object get() {
        return newInstance();
    }
}
