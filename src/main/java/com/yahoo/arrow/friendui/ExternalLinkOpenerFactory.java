/*
 * Supplies ExternalLinkOpener instances for Dagger. get constructs one with the no-argument
 * constructor and then fills configLoader through the MembersInjector before returning it.
 */
package com.yahoo.arrow.friendui;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ExternalLinkOpenerFactory implements Factory<ExternalLinkOpener> {
    private final MembersInjector<ExternalLinkOpener> membersInjector;

    public ExternalLinkOpenerFactory(MembersInjector<ExternalLinkOpener> membersInjector) {
        // Checked only when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override public ExternalLinkOpener get() {
        ExternalLinkOpener instance = new ExternalLinkOpener();
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<ExternalLinkOpener> create(MembersInjector<ExternalLinkOpener> membersInjector) {
        return new ExternalLinkOpenerFactory(membersInjector);
    }
}
