/*
 * Sets ExternalLinkOpener's configLoader from a Provider so Dagger can finish a new instance,
 * calling provider.get on every injection.
 */
package com.yahoo.arrow.friendui;

import com.yahoo.arrow.analytics.ConfigLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExternalLinkOpenerInjector implements MembersInjector<ExternalLinkOpener> {
    private final Provider<ConfigLoader> provider;

    public ExternalLinkOpenerInjector(Provider<ConfigLoader> provider) {
        assert provider != null;
        this.provider = provider;
    }

    @Override public void injectMembers(ExternalLinkOpener instance) {
        // A null instance is rejected with NullPointerException before any field is set.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.configLoader = provider.get();
    }

    public static MembersInjector<ExternalLinkOpener> create(Provider<ConfigLoader> provider) {
        return new ExternalLinkOpenerInjector(provider);
    }
}
