package com.yahoo.arrow;

import a.b_2;

import javax.inject.Provider;

/**
 * Sets nfcHelper on an AddFriendsActivity after the instance has been passed to the base injector
 * for BaseActivity2.
 */
public final class AddFriendsActivityMembersInjector implements b_2<AddFriendsActivity> {
	private final b_2<BaseActivity2> baseInjector;
	private final Provider<NfcHelper> dependencyProvider;

	public AddFriendsActivityMembersInjector(b_2<BaseActivity2> baseInjector, Provider<NfcHelper> dependencyProvider) { 
		assert baseInjector != null;
		this.baseInjector = baseInjector;
		assert dependencyProvider != null;
		this.dependencyProvider = dependencyProvider;
	}

	@Override
	public void a(AddFriendsActivity instance) {
		// A null instance fails here, before the base injector is reached.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		baseInjector.a(instance);
		instance.nfcHelper = dependencyProvider.get();
	}

	public static b_2<AddFriendsActivity> create(b_2<BaseActivity2> baseInjector, Provider<NfcHelper> dependencyProvider) {
		return new AddFriendsActivityMembersInjector(baseInjector, dependencyProvider);
	}
}
