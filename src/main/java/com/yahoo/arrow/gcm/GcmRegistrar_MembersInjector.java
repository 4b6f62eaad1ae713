/*
 * Sets GcmRegistrar's registrationStore field from an AppPreferences provider, asking the provider
 * again on each injectMembers call. A null instance throws NullPointerException, while a null
 * provider is caught only when assertions are enabled.
 */
package com.yahoo.arrow.gcm;

import com.yahoo.arrow.friendui.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GcmRegistrar_MembersInjector implements MembersInjector<GcmRegistrar> {
  private final Provider<AppPreferences> registrationStoreProvider;

  public GcmRegistrar_MembersInjector(Provider<AppPreferences> registrationStoreProvider) {
    assert registrationStoreProvider != null;
    this.registrationStoreProvider = registrationStoreProvider;
  }

  public static MembersInjector<GcmRegistrar> create(Provider<AppPreferences> registrationStoreProvider) {
    return new GcmRegistrar_MembersInjector(registrationStoreProvider);
  }

  @Override
  public void injectMembers(GcmRegistrar instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.registrationStore = registrationStoreProvider.get();
  }
}
