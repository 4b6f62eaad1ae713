package com.yahoo.arrow.authorization;

import com.yahoo.arrow.ArrowBaseActivity;
import com.yahoo.arrow.Clock;
import com.yahoo.arrow.analytics.StartupTimer;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.friendui.FriendDialogs;
import com.yahoo.arrow.gcm.GcmRegistrar;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Field names differ from provider types; go by the assignments in injectMembers.
 */
public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
    private final MembersInjector<ArrowBaseActivity> baseInjector;
    private final Provider<StartupTimer> analyticsProvider;
    private final Provider<GcmRegistrar> gcmProvider;
    private final Provider<Clock> settingsProvider;
    private final Provider<AppPreferences> sessionProvider;
    private final Provider<AuthManager> authHelperProvider;
    private final Provider<FriendDialogs> prefsProvider;

  public MainActivityMembersInjector(MembersInjector<ArrowBaseActivity> baseInjector,
      Provider<StartupTimer> analyticsProvider, Provider<GcmRegistrar> gcmProvider,
      Provider<Clock> settingsProvider, Provider<AppPreferences> sessionProvider,
      Provider<AuthManager> authHelperProvider, Provider<FriendDialogs> prefsProvider) {
    // Asserts only run when assertions are enabled; otherwise a null provider fails later, in
    // injectMembers.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert gcmProvider != null;
    this.gcmProvider = gcmProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert authHelperProvider != null;
    this.authHelperProvider = authHelperProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<MainActivity> create(
      MembersInjector<ArrowBaseActivity> baseInjector,
      Provider<StartupTimer> analyticsProvider, Provider<GcmRegistrar> gcmProvider,
      Provider<Clock> settingsProvider, Provider<AppPreferences> sessionProvider,
      Provider<AuthManager> authHelperProvider,
      Provider<FriendDialogs> prefsProvider) {
    return new MainActivityMembersInjector(baseInjector, analyticsProvider, gcmProvider,
        settingsProvider, sessionProvider, authHelperProvider, prefsProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base activity members are injected first, then the six subclass fields in order.
    baseInjector.injectMembers(instance);
    instance.analytics = analyticsProvider.get();
    instance.pushRegistrar = gcmProvider.get();
    // accountHelper receives the Clock and sessionManager the FriendDialogs.
    instance.accountHelper = settingsProvider.get();
    instance.prefs = sessionProvider.get();
    instance.loginHelper = authHelperProvider.get();
    instance.sessionManager = prefsProvider.get();
  }
}
