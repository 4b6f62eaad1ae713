/*
 * Fills the three package-private fields of an InviteSmsSender from their providers, asking each
 * provider again on every injection. It sits in the sender's package because those fields are not
 * visible elsewhere.
 */
package com.yahoo.arrow.search;

import android.content.Context;

import com.yahoo.arrow.analytics.ConfigLoader;
import com.yahoo.arrow.friendui.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InviteSmsSenderMembersInjector implements MembersInjector<InviteSmsSender> {
	private final Provider<ConfigLoader> configLoaderProvider;
	private final Provider<Context> contextProvider;
	private final Provider<AppPreferences> userProfileProvider;

	public InviteSmsSenderMembersInjector(Provider<ConfigLoader> configLoaderProvider, Provider<Context> contextProvider, Provider<AppPreferences> userProfileProvider) {
		// Asserts run only when assertions are enabled; otherwise a null provider surfaces at the
		// first injectMembers.
		assert configLoaderProvider != null;
		this.configLoaderProvider = configLoaderProvider;
		assert contextProvider != null;
		this.contextProvider = contextProvider;
		assert userProfileProvider != null;
		this.userProfileProvider = userProfileProvider;          
	}

	@Override
	public void injectMembers(InviteSmsSender instance) {
		// A null target is rejected with a clear message before any provider is touched.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Assignment follows the constructor's provider order rather than field declaration order,
		// and nothing depends on it.
		instance.configLoader = configLoaderProvider.get();
		instance.context = contextProvider.get();
		instance.userProfile = userProfileProvider.get();
	}

	public static MembersInjector<InviteSmsSender> create(Provider<ConfigLoader> configLoaderProvider, Provider<Context> contextProvider, Provider<AppPreferences> userProfileProvider) {
		return new InviteSmsSenderMembersInjector(configLoaderProvider, contextProvider, userProfileProvider);
	}
}
