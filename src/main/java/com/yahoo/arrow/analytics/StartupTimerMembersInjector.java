/*
 * Sets the three injected fields of an already built StartupTimer from their providers. The fields
 * are package-private, so this works only from the same package. Each injection asks every
 * provider again rather than caching.
 */
package com.yahoo.arrow.analytics;

import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.Clock;
import com.yahoo.mobile.client.share.stats.RequestStats;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartupTimerMembersInjector implements MembersInjector<StartupTimer> {
    private final Provider<Analytics> trackerProvider;
    private final Provider<RequestStats> perfTrackerProvider;
    private final Provider<Clock> clockProvider;

    public StartupTimerMembersInjector(Provider<Analytics> trackerProvider, Provider<RequestStats> perfTrackerProvider, Provider<Clock> clockProvider) {
        // Asserts run only when assertions are enabled; otherwise a null provider fails on the
        // first injectMembers.
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
        assert perfTrackerProvider != null;
        this.perfTrackerProvider = perfTrackerProvider;
        assert clockProvider != null;
        this.clockProvider = clockProvider;
    }

    @Override
    public void injectMembers(StartupTimer instance) {
        // Rejects a null target up front with a descriptive message.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Order is free here, because the constructor has already run and uses none of these
        // fields.
        instance.tracker = trackerProvider.get();
        instance.perfTracker = perfTrackerProvider.get();
        instance.clock = clockProvider.get();
    }

    public static MembersInjector<StartupTimer> create(Provider<Analytics> trackerProvider, Provider<RequestStats> perfTrackerProvider, Provider<Clock> clockProvider) {
        return new StartupTimerMembersInjector(trackerProvider, perfTrackerProvider, clockProvider);
    }
}
