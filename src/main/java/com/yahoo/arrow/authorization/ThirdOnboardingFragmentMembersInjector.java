/*
 * Injects a ThirdOnboardingFragment's preferences and friend dialogs, after the base Fragment
 * injector has filled the inherited members. A new injector comes from the static create method,
 * and each injection asks both providers again.
 */
package com.yahoo.arrow.authorization;

import android.app.Fragment;

import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.friendui.FriendDialogs;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ThirdOnboardingFragmentMembersInjector implements
    MembersInjector<ThirdOnboardingFragment> {
    private final MembersInjector<Fragment> baseInjector;
    /**
     * Supplies AppPreferences, stored in the fragment's prefs field.
     */
    private final Provider<AppPreferences> sessionProvider;
    /**
     * This provider supplies FriendDialogs for the friendDialogs field.
     */
    private final Provider<FriendDialogs> analyticsProvider;

  public ThirdOnboardingFragmentMembersInjector(MembersInjector<Fragment> baseInjector,
      Provider<AppPreferences> sessionProvider, Provider<FriendDialogs> analyticsProvider) {
    // These null checks only apply when assertions are enabled.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<ThirdOnboardingFragment> create(
      MembersInjector<Fragment> baseInjector, Provider<AppPreferences> sessionProvider,
      Provider<FriendDialogs> analyticsProvider) {
    return new ThirdOnboardingFragmentMembersInjector(
        baseInjector, sessionProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(ThirdOnboardingFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members first, so the subclass fields set below are not overwritten.
    baseInjector.injectMembers(instance);
    instance.prefs = sessionProvider.get();
    instance.friendDialogs = analyticsProvider.get();
  }
}
