/*
 * Sets an NfcHelper's userManager field from its provider; create is a static shortcut for the
 * constructor.
 */
package com.yahoo.arrow;

import com.yahoo.arrow.friendui.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NfcHelperMembersInjector implements MembersInjector<NfcHelper> {
  private final Provider<AppPreferences> userManagerProvider;

  public NfcHelperMembersInjector(Provider<AppPreferences> userManagerProvider) {  
    // The assert runs only when assertions are enabled.
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<NfcHelper> create(Provider<AppPreferences> userManagerProvider) {  
    return new NfcHelperMembersInjector(userManagerProvider);
  }

  @Override
  public void injectMembers(NfcHelper instance) {
    // A null instance throws before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userManager = userManagerProvider.get();
  }
}
