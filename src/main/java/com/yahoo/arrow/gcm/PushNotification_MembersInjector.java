/*
 * Sets PushNotification's dataStore field from a DbCache provider, asking the provider again on
 * each injectMembers call. A null instance throws NullPointerException, while a null provider is
 * caught only when assertions are enabled.
 */
package com.yahoo.arrow.gcm;

import dagger.MembersInjector;

import com.yahoo.arrow.cache.DbCache;

import javax.inject.Provider;

public final class PushNotification_MembersInjector implements MembersInjector<PushNotification> {
  private final Provider<DbCache> dataStoreProvider;

  public PushNotification_MembersInjector(Provider<DbCache> dataStoreProvider) {
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
  }

  public static MembersInjector<PushNotification> create(Provider<DbCache> dataStoreProvider) {
    return new PushNotification_MembersInjector(dataStoreProvider);
  }

  @Override
  public void injectMembers(PushNotification instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataStore = dataStoreProvider.get();
  }
}
