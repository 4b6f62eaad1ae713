/*
 * Injects a VerifyNumberFragment, running the base Fragment injector first and then setting its
 * user service as a lazy value.
 */
package com.yahoo.arrow.authorization;

import android.app.Fragment;

import com.yahoo.arrow.network.api.UserService;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

public final class VerifyNumberFragmentMembersInjector implements
    MembersInjector<VerifyNumberFragment> {
  private final MembersInjector<Fragment> baseInjector;
  private final Provider<UserService> apiProvider;

  public VerifyNumberFragmentMembersInjector(MembersInjector<Fragment> baseInjector,
      Provider<UserService> apiProvider) {
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<VerifyNumberFragment> create(MembersInjector<Fragment> baseInjector,
      Provider<UserService> apiProvider) {
    return new VerifyNumberFragmentMembersInjector(baseInjector, apiProvider);
  }

  @Override
  public void injectMembers(VerifyNumberFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // The provider is only called on the first Lazy.get(); that instance is then cached and
    // returned on every later call.
    instance.api = DoubleCheckLazy.create(apiProvider);
  }
}
