/*
 * Injects MainActivity's fields. The ArrowBaseActivity injector runs first. A startup timer, push
 * registrar, clock, preferences, auth manager and friend dialogs are then taken from their
 * providers and assigned. Every provider is called on each injection, so whether activities share
 * these objects depends on the providers' scoping. Wiring code obtains the injector through the
 * static create method.
 */
package com.yahoo.arrow.authorization;

import com.yahoo.arrow.ArrowBaseActivity;
import com.yahoo.arrow.Clock;
import com.yahoo.arrow.analytics.StartupTimer;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.friendui.FriendDialogs;
import com.yahoo.arrow.gcm.GcmRegistrar;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
    /**
     * Handles members declared on ArrowBaseActivity; it runs before this class's own assignments.
     */
    private final MembersInjector<ArrowBaseActivity> baseInjector;
    private final Provider<StartupTimer> startupTimerProvider;
    /**
     * Supplies the GcmRegistrar stored in pushRegistrar.
     */
    private final Provider<GcmRegistrar> gcmProvider;
    private final Provider<Clock> clockProvider;
    private final Provider<AppPreferences> prefsProvider;
    /**
     * Supplies the AuthManager stored in loginHelper; through AuthManagerFactory, each call gives
     * a new manager.
     */
    private final Provider<AuthManager> authHelperProvider;
    private final Provider<FriendDialogs> friendDialogsProvider;

  public MainActivityMembersInjector(MembersInjector<ArrowBaseActivity> baseInjector,
      Provider<StartupTimer> startupTimerProvider, Provider<GcmRegistrar> gcmProvider,
      Provider<Clock> clockProvider, Provider<AppPreferences> prefsProvider,
      Provider<AuthManager> authHelperProvider, Provider<FriendDialogs> friendDialogsProvider) {
    // These null checks only take effect when assertions are enabled.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert startupTimerProvider != null;
    this.startupTimerProvider = startupTimerProvider;
    assert gcmProvider != null;
    this.gcmProvider = gcmProvider;
    assert clockProvider != null;
    this.clockProvider = clockProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
    assert authHelperProvider != null;
    this.authHelperProvider = authHelperProvider;
    assert friendDialogsProvider != null;
    this.friendDialogsProvider = friendDialogsProvider;
  }

  public static MembersInjector<MainActivity> create(
      MembersInjector<ArrowBaseActivity> baseInjector,
      Provider<StartupTimer> startupTimerProvider, Provider<GcmRegistrar> gcmProvider,
      Provider<Clock> clockProvider, Provider<AppPreferences> prefsProvider,
      Provider<AuthManager> authHelperProvider,
      Provider<FriendDialogs> friendDialogsProvider) {
    return new MainActivityMembersInjector(baseInjector, startupTimerProvider, gcmProvider,
        clockProvider, prefsProvider, authHelperProvider, friendDialogsProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null activity is rejected before anything is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members first, so subclass fields are not overwritten afterwards.
    baseInjector.injectMembers(instance);
    instance.startupTimer = startupTimerProvider.get();
    instance.pushRegistrar = gcmProvider.get();
    instance.clock = clockProvider.get();
    instance.prefs = prefsProvider.get();
    instance.loginHelper = authHelperProvider.get();
    instance.friendDialogs = friendDialogsProvider.get();
  }
}
