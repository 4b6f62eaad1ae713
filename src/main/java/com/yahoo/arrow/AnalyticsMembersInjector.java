package com.yahoo.arrow;

import com.yahoo.arrow.analytics.ConfigLoader;
import com.yahoo.arrow.friendui.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * This type supports the Dagger dependency injection framework and should not be used directly in source code. @see
 * dagger.MembersInjector
 **/
public final class AnalyticsMembersInjector implements MembersInjector<Analytics> {
  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<Clock> clockProvider;

  private final Provider<ConfigLoader> configLoaderProvider;

  public AnalyticsMembersInjector(
      Provider<AppPreferences> appPreferencesProvider,
      Provider<Clock> clockProvider,
      Provider<ConfigLoader> configLoaderProvider) {
    // Asserts run only with assertions enabled. Otherwise a null provider fails in injectMembers.
    assert appPreferencesProvider != null;
    this.appPreferencesProvider = appPreferencesProvider;
    assert clockProvider != null;
    this.clockProvider = clockProvider;
    assert configLoaderProvider != null;
    this.configLoaderProvider = configLoaderProvider;
  }

  public static MembersInjector<Analytics> create(
      Provider<AppPreferences> appPreferencesProvider,
      Provider<Clock> clockProvider,
      Provider<ConfigLoader> configLoaderProvider) {
    return new AnalyticsMembersInjector(appPreferencesProvider, clockProvider, configLoaderProvider);
  }

  @Override
  public void injectMembers(Analytics instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // There is no superclass injector, so only these three fields are set. start() needs
    // appPreferences and clock, and its tracker task needs configLoader.
    instance.appPreferences = appPreferencesProvider.get();
    instance.clock = clockProvider.get();
    instance.configLoader = configLoaderProvider.get();
  }
}
