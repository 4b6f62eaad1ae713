/*
 * Sets the injected field of an InstallReferrerReceiver, which the platform constructs, so
 * injection has to happen after creation. Superclass members are injected first, then a
 * CrashReporter from its provider.
 */
package com.yahoo.arrow.analytics;

import android.content.BroadcastReceiver;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InstallReferrerReceiverMembersInjector implements MembersInjector<InstallReferrerReceiver> {
    private final MembersInjector<BroadcastReceiver> receiverInjector;
    private final Provider<CrashReporter> crashReporterProvider;

    public InstallReferrerReceiverMembersInjector(MembersInjector<BroadcastReceiver> receiverInjector, Provider<CrashReporter> crashReporterProvider) {
        assert receiverInjector != null;
        this.receiverInjector = receiverInjector;
        assert crashReporterProvider != null;
        this.crashReporterProvider = crashReporterProvider;
    }

    @Override
    public void injectMembers(InstallReferrerReceiver instance) {
        // A null target fails fast with an explicit message instead of failing at the field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        receiverInjector.injectMembers(instance);
        // Each call asks the provider again; whether that yields a shared reporter depends on the
        // provider.
        instance.crashReporter = crashReporterProvider.get();
    }

    public static MembersInjector<InstallReferrerReceiver> create(MembersInjector<BroadcastReceiver> receiverInjector, Provider<CrashReporter> crashReporterProvider) {
        return new InstallReferrerReceiverMembersInjector(receiverInjector, crashReporterProvider);
    }
}
