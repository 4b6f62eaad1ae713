/*
 * Injects an AddFriendsActivity in two steps: the base injector fills the fields inherited from
 * AuthorizedActivity, then nfcHelper is taken from the provider, which is asked once per
 * injectMembers call.
 */
package com.yahoo.arrow;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets nfcHelper on an AddFriendsActivity after the instance has been passed to the base injector
 * for AuthorizedActivity.
 */
public final class AddFriendsActivityMembersInjector implements MembersInjector<AddFriendsActivity> {
	private final MembersInjector<AuthorizedActivity> baseInjector;
	private final Provider<NfcHelper> dependencyProvider;

	public AddFriendsActivityMembersInjector(MembersInjector<AuthorizedActivity> baseInjector, Provider<NfcHelper> dependencyProvider) { 
		// The asserts only run when assertions are enabled; otherwise a null argument is stored
		// and fails later, at injection time.
		assert baseInjector != null;
		this.baseInjector = baseInjector;
		assert dependencyProvider != null;
		this.dependencyProvider = dependencyProvider;
	}

	@Override
	public void injectMembers(AddFriendsActivity instance) {
		// A null instance is rejected before either injector touches it.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Base injection runs first, so the AuthorizedActivity fields are set before nfcHelper.
		baseInjector.injectMembers(instance);
		instance.nfcHelper = dependencyProvider.get();
	}

	public static MembersInjector<AddFriendsActivity> create(MembersInjector<AuthorizedActivity> baseInjector, Provider<NfcHelper> dependencyProvider) {
		return new AddFriendsActivityMembersInjector(baseInjector, dependencyProvider);
	}
}
