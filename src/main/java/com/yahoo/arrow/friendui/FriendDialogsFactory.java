/*
 * Supplies FriendDialogs instances for Dagger. get builds one with the no-argument constructor,
 * then lets the MembersInjector set its injected fields before returning it.
 */
package com.yahoo.arrow.friendui;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class FriendDialogsFactory implements Factory<FriendDialogs> {
    private final MembersInjector<FriendDialogs> membersInjector;

    public FriendDialogsFactory(MembersInjector<FriendDialogs> membersInjector) {
        // Checked only when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override public FriendDialogs get() {
        FriendDialogs instance = new FriendDialogs();
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<FriendDialogs> create(MembersInjector<FriendDialogs> membersInjector) {
        return new FriendDialogsFactory(membersInjector);
    }
}
