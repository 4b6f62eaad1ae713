/*
 * Gives the Dagger graph a ContactSearcher made by its no-argument constructor and then filled by
 * field injection, so get() never returns a searcher with its injected fields unset.
 */
package com.yahoo.arrow;

import dagger.MembersInjector;
import dagger.internal.Factory;

/**
 * Builds a new ContactSearcher on every get(), with its fields set by the members injector.
 */
public final class ContactSearcherFactory implements Factory<ContactSearcher> {
    private final MembersInjector<ContactSearcher> membersInjector;

    public ContactSearcherFactory(MembersInjector<ContactSearcher> membersInjector) {
        // The assert runs only with assertions enabled; otherwise a null injector fails later, in
        // get().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public static Factory<ContactSearcher> create(MembersInjector<ContactSearcher> membersInjector) {
        return new ContactSearcherFactory(membersInjector);
    }

    @Override
    public ContactSearcher get() {
        ContactSearcher contactSearcher = new ContactSearcher();
        // Injection has to follow construction because ContactSearcher takes its dependencies as
        // fields, not as constructor parameters.
        membersInjector.injectMembers(contactSearcher);
        return contactSearcher;
    }
}
