/*
 * Exposes AppModule.provideOnlinePresenceExecutor through the Factory interface. Each get() reads
 * the ThreadPoolFactory from its provider, asks the module for the OnlinePresence scheduled
 * executor and throws NullPointerException if the module returns null.
 */
package com.yahoo.arrow.di;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class OnlinePresenceExecutorFactory implements Factory<ScheduledExecutorService> {
  private final AppModule module;
  private final Provider<ThreadPoolFactory> executorsProvider;

  public OnlinePresenceExecutorFactory(AppModule module, Provider<ThreadPoolFactory> executorsProvider) {
    assert module != null;
    this.module = module;
    assert executorsProvider != null;
    this.executorsProvider = executorsProvider;
  }

  @Override
  public ScheduledExecutorService get() {
    return provideOnlinePresenceExecutor();
  }

  public ScheduledExecutorService provideOnlinePresenceExecutor() {
    // The result is a ScheduledExecutorService, so callers can queue delayed or repeating work.
    // Each call goes back to the module.
    ScheduledExecutorService provided = module.provideOnlinePresenceExecutor(executorsProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ScheduledExecutorService> create(AppModule module, Provider<ThreadPoolFactory> executorsProvider) {
    return new OnlinePresenceExecutorFactory(module, executorsProvider);
  }
}
