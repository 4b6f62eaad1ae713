/*
 * Dependency-injection factory that builds a ConfigLoader from three providers. Each get() pulls a
 * fresh executor, RequestStats and CrashReporter and constructs a new loader, whose constructor
 * immediately subscribes its fetch callback. The factory keeps no instance, so any reuse must come
 * from whatever wraps it.
 */
package com.yahoo.arrow.analytics;

import com.yahoo.mobile.client.share.stats.RequestStats;

import dagger.internal.Factory;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

public final class ConfigLoaderFactory 
implements Factory<ConfigLoader> {
    private final Provider<ScheduledExecutorService> executorProvider;
    private final Provider<RequestStats> telemetryProvider;
    private final Provider<CrashReporter> crashReporterProvider;

    public ConfigLoaderFactory(
    		Provider<ScheduledExecutorService> executorProvider,
    		Provider<RequestStats> telemetryProvider,
    		Provider<CrashReporter> crashReporterProvider) {
        // These asserts run only when assertions are enabled; otherwise a null provider shows up
        // as a NullPointerException on the first get().
        assert executorProvider != null;
        this.executorProvider = executorProvider;
        assert telemetryProvider != null;
        this.telemetryProvider = telemetryProvider;
        assert crashReporterProvider != null;
        this.crashReporterProvider = crashReporterProvider;
    }

    @Override
    public ConfigLoader get() {
        return newConfigLoader();
    }

    public ConfigLoader newConfigLoader() {
        return new ConfigLoader(
        		executorProvider.get(),
        		telemetryProvider.get(),
        		crashReporterProvider.get());
    }

    /**
     * Static shorthand for the constructor, with the same null rules.
     */
    public static Factory<ConfigLoader> create(
    		Provider<ScheduledExecutorService> executorProvider,
    		Provider<RequestStats> telemetryProvider,
    		Provider<CrashReporter> crashReporterProvider) {
        return new ConfigLoaderFactory(
        		executorProvider,
        		telemetryProvider,
        		crashReporterProvider);
    }
}
