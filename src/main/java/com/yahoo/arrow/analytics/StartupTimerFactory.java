/*
 * Builds a StartupTimer and fills its injected fields. Each get() makes a new one, so
 * single-instance use must come from outside.
 */
package com.yahoo.arrow.analytics;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class StartupTimerFactory 
implements Factory<StartupTimer> {
    private final MembersInjector<StartupTimer> membersInjector;
    
    public StartupTimerFactory(MembersInjector<StartupTimer> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public StartupTimer get() {
        return newStartupTimer();
    }
    
    public StartupTimer newStartupTimer() {
        StartupTimer instance = new StartupTimer();
        // Injection must follow construction: until it runs, tracker, perfTracker and clock are
        // null and any mark call fails.
        membersInjector.injectMembers(instance);
        return instance;
    }
    
    public static Factory<StartupTimer> create(MembersInjector<StartupTimer> membersInjector) {
        return new StartupTimerFactory(membersInjector);
    }
}
