/*
 * Creates an InviteSmsSender through its package-private constructor and then injects its fields;
 * every get() returns a new one.
 */
package com.yahoo.arrow.search;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class InviteSmsSenderFactory 
implements Factory<InviteSmsSender> {
	private final MembersInjector<InviteSmsSender> membersInjector;

	public InviteSmsSenderFactory(MembersInjector<InviteSmsSender> membersInjector) {
		assert membersInjector != null;
		this.membersInjector = membersInjector;
	}

	@Override
	public InviteSmsSender get() {
		return createInstance();
	}

	public InviteSmsSender createInstance() {
		InviteSmsSender instance = new InviteSmsSender();
		// Until this runs, context, userProfile and configLoader are null, and createInviteIntent
		// would fail.
		membersInjector.injectMembers(instance);
		return instance;
	}
	public static Factory<InviteSmsSender> create(
			MembersInjector<InviteSmsSender> membersInjector) {
		return new InviteSmsSenderFactory(membersInjector);
	}
}
