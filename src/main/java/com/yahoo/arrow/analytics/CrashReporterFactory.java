package com.yahoo.arrow.analytics;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() constructs a new CrashReporter, which calls start again when the context and API key
 * allow. Single-instance scoping has to come from outside this factory.
 */
public final class CrashReporterFactory 
        implements Factory<CrashReporter> {
    private final Provider<Context> contextProvider;
    
    public CrashReporterFactory(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public CrashReporter get() {
        return newCrashReporter();
    }
    
    public CrashReporter newCrashReporter() {
        return new CrashReporter(contextProvider.get());
    }
    
    public static Factory<CrashReporter> create(Provider<Context> contextProvider) {
        return new CrashReporterFactory(contextProvider);
    }
}
