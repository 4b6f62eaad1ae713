/*
 * Fills a SecondOnboardingFragment's injected fields: the base Fragment injector runs first, then
 * prefs and supportHelper are set from their providers. get() is called on each provider on every
 * injectMembers call, so whether values are shared depends on the providers.
 */
package com.yahoo.arrow.authorization;

import android.app.Fragment;

import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.friendui.FriendDialogs;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class SecondOnboardingFragmentInjector implements MembersInjector<SecondOnboardingFragment> {
  private final MembersInjector<Fragment> baseInjector;
  private final Provider<AppPreferences> prefsProvider;
  private final Provider<FriendDialogs> supportHelperProvider;

  public SecondOnboardingFragmentInjector(MembersInjector<Fragment> baseInjector,
      Provider<AppPreferences> prefsProvider, Provider<FriendDialogs> supportHelperProvider) {
    this.baseInjector = baseInjector;
    this.prefsProvider = prefsProvider;
    this.supportHelperProvider = supportHelperProvider;
  }

  public static MembersInjector<SecondOnboardingFragment> create(MembersInjector<Fragment> baseInjector,
      Provider<AppPreferences> prefsProvider, Provider<FriendDialogs> supportHelperProvider) {
    return new SecondOnboardingFragmentInjector(baseInjector, prefsProvider, supportHelperProvider);
  }

  @Override
  public void injectMembers(SecondOnboardingFragment instance) {
    // A null target fails at once, before the base injector runs or any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members go first, so the two fields below are written last and keep these providers'
    // values.
    baseInjector.injectMembers(instance);
    instance.prefs = prefsProvider.get();
    instance.supportHelper = supportHelperProvider.get();
  }
}
