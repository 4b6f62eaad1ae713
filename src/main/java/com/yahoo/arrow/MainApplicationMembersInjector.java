/*
 * Fills a MainApplication's injected fields from one provider per dependency, after running the
 * injector for its AppUserAgentProvider supertype. Six fields receive an instance resolved at
 * injection time. The DbCache, AvatarLoader and UserService fields instead receive a lazy wrapper
 * that resolves its provider on the first get and returns that same instance afterward.
 */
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
 * Fills the injectable fields of a MainApplication.
 */
public final class MainApplicationMembersInjector implements MembersInjector<MainApplication> {
  /**
   * Covers the fields declared on the AppUserAgentProvider supertype, which are filled before any
   * MainApplication field.
   */
  private final MembersInjector<AppUserAgentProvider> baseInjector;
  private final Provider<Analytics> analyticsProvider;
  private final Provider<Clock> clockProvider;
  private final Provider<AppPreferences> appPreferencesProvider;
  private final Provider<VibrationHelper> vibrationHelperProvider;
  private final Provider<DbCache> dbCacheProvider;
  private final Provider<AvatarLoader> avatarLoaderProvider;
  private final Provider<CrashReporter> crashReporterProvider;
  private final Provider<ConfigLoader> configLoaderProvider;
  /**
   * Wrapped lazily in injectMembers, so no UserService is obtained until the network field is
   * first read through get().
   */
  private final Provider<UserService> networkProvider;

  public MainApplicationMembersInjector(
      MembersInjector<AppUserAgentProvider> baseInjector,
      Provider<Analytics> analyticsProvider,
      Provider<Clock> clockProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<VibrationHelper> vibrationHelperProvider,
      Provider<DbCache> dbCacheProvider,
      Provider<AvatarLoader> avatarLoaderProvider,
      Provider<CrashReporter> crashReporterProvider,
      Provider<ConfigLoader> configLoaderProvider,
      Provider<UserService> networkProvider) {  
    // Each assert checks only when assertions are enabled; without them a null provider is stored
    // and surfaces as a NullPointerException once it is used.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert clockProvider != null;
    this.clockProvider = clockProvider;
    assert appPreferencesProvider != null;
    this.appPreferencesProvider = appPreferencesProvider;
    assert vibrationHelperProvider != null;
    this.vibrationHelperProvider = vibrationHelperProvider;
    assert dbCacheProvider != null;
    this.dbCacheProvider = dbCacheProvider;
    assert avatarLoaderProvider != null;
    this.avatarLoaderProvider = avatarLoaderProvider;
    assert crashReporterProvider != null;
    this.crashReporterProvider = crashReporterProvider;
    assert configLoaderProvider != null;
    this.configLoaderProvider = configLoaderProvider;
    assert networkProvider != null;
    this.networkProvider = networkProvider;
  }

  public static MembersInjector<MainApplication> create(
      MembersInjector<AppUserAgentProvider> baseInjector,
      Provider<Analytics> analyticsProvider,
      Provider<Clock> clockProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<VibrationHelper> vibrationHelperProvider,
      Provider<DbCache> dbCacheProvider,
      Provider<AvatarLoader> avatarLoaderProvider,
      Provider<CrashReporter> crashReporterProvider,
      Provider<ConfigLoader> configLoaderProvider,
      Provider<UserService> networkProvider) {  
    // Each call builds a new injector that can be held and reused for any number of instances.
    return new MainApplicationMembersInjector(baseInjector, analyticsProvider, clockProvider, appPreferencesProvider, vibrationHelperProvider, dbCacheProvider, avatarLoaderProvider, crashReporterProvider, configLoaderProvider, networkProvider);
  }

  @Override
  public void injectMembers(MainApplication instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are filled first, so the subclass assignments below run on an instance
    // whose inherited fields are already set.
    baseInjector.injectMembers(instance);
    instance.tracker = analyticsProvider.get();
    instance.clock = clockProvider.get();
    instance.session = appPreferencesProvider.get();
    instance.vibrationHelper = vibrationHelperProvider.get();
    // DoubleCheckLazy defers dbCacheProvider.get() until the first Lazy.get() and caches that
    // result under double-checked locking, so later gets on any thread return the same DbCache.
    instance.userProvider = DoubleCheckLazy.create(dbCacheProvider);
    instance.avatarLoaderProvider = DoubleCheckLazy.create(avatarLoaderProvider);
    // The crash reporter and config loader are resolved right away, each by a single get call.
    instance.errorReporter = crashReporterProvider.get();
    instance.configLoader = configLoaderProvider.get();
    instance.networkProvider = DoubleCheckLazy.create(networkProvider);
  }
}
