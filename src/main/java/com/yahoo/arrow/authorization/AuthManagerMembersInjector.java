/*
 * Fills an existing AuthManager's settings and dbCache fields by asking their providers. It is the
 * second step after construction, as AuthManagerFactory.get shows.
 */
package com.yahoo.arrow.authorization;

import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.friendui.AppPreferences;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Sets only settings and dbCache; nothing is injected from a supertype.
 */
public final class AuthManagerMembersInjector implements MembersInjector<AuthManager> {
    private final Provider<AppPreferences> settingsProvider;
    private final Provider<DbCache> dbCacheProvider;

  public AuthManagerMembersInjector(Provider<AppPreferences> settingsProvider,
      Provider<DbCache> dbCacheProvider) {
    // Null checks here depend on assertions being enabled at runtime.
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert dbCacheProvider != null;
    this.dbCacheProvider = dbCacheProvider;
  }

  public static MembersInjector<AuthManager> create(Provider<AppPreferences> settingsProvider,
      Provider<DbCache> dbCacheProvider) {
    return new AuthManagerMembersInjector(settingsProvider, dbCacheProvider);
  }

  @Override
  public void injectMembers(AuthManager instance) {
    // A null target is rejected at once with a clear message, instead of failing on the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The providers are asked again on every injection, so whether two managers share preferences
    // or a cache depends on how those providers are scoped.
    instance.settings = settingsProvider.get();
    instance.dbCache = dbCacheProvider.get();
  }
}
