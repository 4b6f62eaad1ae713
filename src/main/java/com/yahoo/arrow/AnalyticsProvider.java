/*
 * Dagger factory for Analytics. provide() constructs it with the Executor from its provider and
 * then runs the members injector, so appPreferences, clock and configLoader are set before the
 * instance is returned.
 */
package com.yahoo.arrow;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;

/**
 * This type supports the Dagger dependency injection framework and should not be used directly in source code. @see
 * dagger.internal.Factory
 **/
public final class AnalyticsProvider implements Factory {
  private final MembersInjector<Analytics> superMembersInjector;

  private final Provider<Executor> executor;

  public AnalyticsProvider(MembersInjector<Analytics> superMembersInjector, Provider<Executor> executor) {
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert executor != null;
    this.executor = executor;
  }

  public static Factory<Analytics> create(MembersInjector<Analytics> superMembersInjector,
      Provider<Executor> executor) {
    return new AnalyticsProvider(superMembersInjector, executor);
  }

  public Analytics provide() {
    // The constructor already publishes the instance to waiting static loggers, before the
    // injection on the next line runs.
    Analytics instance = new Analytics(executor.get());
    superMembersInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public Object get() {
    return provide();
  }
}
