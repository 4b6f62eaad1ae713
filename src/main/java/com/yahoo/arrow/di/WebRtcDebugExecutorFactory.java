/*
 * Obtains a ThreadPoolFactory from its provider on each get() and passes it to the module's
 * provideWebRtcDebugExecutor, returning that ScheduledExecutorService. Whether repeated get()
 * calls share one executor depends on the module method and any scoping around this factory.
 */
package com.yahoo.arrow.di;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Supplies the "WebRtcDebug" ScheduledExecutorService.
 */
public final class WebRtcDebugExecutorFactory implements Factory<ScheduledExecutorService> {
  private final AppModule module;
  private final Provider<ThreadPoolFactory> executorsProvider;

  public WebRtcDebugExecutorFactory(AppModule module, Provider<ThreadPoolFactory> executorsProvider) {
    // These asserts check only when assertions are enabled; otherwise a null argument fails on the
    // first get().
    assert module != null;
    this.module = module;
    assert executorsProvider != null;
    this.executorsProvider = executorsProvider;
  }

  @Override
  public ScheduledExecutorService get() {
    return provideWebRtcDebugExecutor();
  }

  public ScheduledExecutorService provideWebRtcDebugExecutor() {
    ScheduledExecutorService provided = module.provideWebRtcDebugExecutor(executorsProvider.get());
    // A null from the module becomes a NullPointerException here instead of reaching the caller.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ScheduledExecutorService> create(AppModule module, Provider<ThreadPoolFactory> executorsProvider) {
    return new WebRtcDebugExecutorFactory(module, executorsProvider);
  }
}
