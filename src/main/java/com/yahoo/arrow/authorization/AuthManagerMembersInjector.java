package com.yahoo.arrow.authorization;

import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.friendui.AppPreferences;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Sets only settings and syncManager; nothing is injected from a supertype.
 */
public final class AuthManagerMembersInjector implements MembersInjector<AuthManager> {
    private final Provider<AppPreferences> clientProvider;
    private final Provider<DbCache> settingsProvider;

  public AuthManagerMembersInjector(Provider<AppPreferences> clientProvider,
      Provider<DbCache> settingsProvider) {
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<AuthManager> create(Provider<AppPreferences> clientProvider,
      Provider<DbCache> settingsProvider) {
    return new AuthManagerMembersInjector(clientProvider, settingsProvider);
  }

  @Override
  public void injectMembers(AuthManager instance) {
    // A null instance throws here, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call to injectMembers calls both providers again.
    instance.settings = clientProvider.get();
    instance.syncManager = settingsProvider.get();
  }
}
