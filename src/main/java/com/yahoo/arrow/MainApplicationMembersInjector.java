package com.yahoo.arrow;

import com.yahoo.arrow.analytics.ConfigLoader;
import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.friendui.VibrationHelper;
import com.yahoo.arrow.image.AvatarLoader;
import com.yahoo.arrow.network.api.UserService;
import com.yahoo.mobile.client.share.app.AppUserAgentProvider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

import javax.inject.Provider;

/**
 * Fills the injectable fields of a MainApplication. Provider field names do not match the target
 * fields; injectMembers is the only reliable map of which provider feeds which field.
 */
public final class MainApplicationMembersInjector implements MembersInjector<MainApplication> {
  private final MembersInjector<AppUserAgentProvider> baseInjector;
  private final Provider<Analytics> sessionProvider;
  private final Provider<Clock> contactsProvider;
  private final Provider<AppPreferences> userManagerProvider;
  private final Provider<VibrationHelper> settingsProvider;
  private final Provider<DbCache> keyboardStateProvider;
  private final Provider<AvatarLoader> analyticsProvider;
  private final Provider<CrashReporter> eventBusProvider;
  private final Provider<ConfigLoader> presenceManagerProvider;
  private final Provider<UserService> networkProvider;

  public MainApplicationMembersInjector(
      MembersInjector<AppUserAgentProvider> baseInjector,
      Provider<Analytics> sessionProvider,
      Provider<Clock> contactsProvider,
      Provider<AppPreferences> userManagerProvider,
      Provider<VibrationHelper> settingsProvider,
      Provider<DbCache> keyboardStateProvider,
      Provider<AvatarLoader> analyticsProvider,
      Provider<CrashReporter> eventBusProvider,
      Provider<ConfigLoader> presenceManagerProvider,
      Provider<UserService> networkProvider) {  
    // These asserts run only when assertions are enabled. Otherwise a null argument is stored here
    // and fails later, on the first get() or injectMembers call.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert contactsProvider != null;
    this.contactsProvider = contactsProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert keyboardStateProvider != null;
    this.keyboardStateProvider = keyboardStateProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert presenceManagerProvider != null;
    this.presenceManagerProvider = presenceManagerProvider;
    assert networkProvider != null;
    this.networkProvider = networkProvider;
  }

  public static MembersInjector<MainApplication> create(
      MembersInjector<AppUserAgentProvider> baseInjector,
      Provider<Analytics> sessionProvider,
      Provider<Clock> contactsProvider,
      Provider<AppPreferences> userManagerProvider,
      Provider<VibrationHelper> settingsProvider,
      Provider<DbCache> keyboardStateProvider,
      Provider<AvatarLoader> analyticsProvider,
      Provider<CrashReporter> eventBusProvider,
      Provider<ConfigLoader> presenceManagerProvider,
      Provider<UserService> networkProvider) {  
    return new MainApplicationMembersInjector(baseInjector, sessionProvider, contactsProvider, userManagerProvider, settingsProvider, keyboardStateProvider, analyticsProvider, eventBusProvider, presenceManagerProvider, networkProvider);
  }

  @Override
  public void injectMembers(MainApplication instance) {
    // A null target is rejected before any provider is asked for a value, so no field of anything
    // is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are injected first, then this class's own fields.
    baseInjector.injectMembers(instance);
    // Fields filled with get() receive their value now, once per injection.
    instance.tracker = sessionProvider.get();
    instance.appComponent = contactsProvider.get();
    instance.session = userManagerProvider.get();
    instance.toaster = settingsProvider.get();
    // DoubleCheckLazy defers the provider call until the field's first get(), then returns that
    // same value on later calls.
    instance.userProvider = DoubleCheckLazy.create(keyboardStateProvider);
    instance.imageLoaderProvider = DoubleCheckLazy.create(analyticsProvider);
    instance.errorReporter = eventBusProvider.get();
    instance.versionProvider = presenceManagerProvider.get();
    instance.networkProvider = DoubleCheckLazy.create(networkProvider);
  }
}
