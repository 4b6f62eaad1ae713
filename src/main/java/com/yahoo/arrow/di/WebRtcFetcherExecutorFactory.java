/*
 * Each get() fetches a ThreadPoolFactory from the provider and hands it to the module's
 * provideWebRtcFetcherExecutor, returning the ScheduledExecutorService it builds. Whether callers
 * share one executor is decided by the module method and any scoping, not by this factory.
 */
package com.yahoo.arrow.di;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Supplies the "WebRtcFetcher" ScheduledExecutorService.
 */
public final class WebRtcFetcherExecutorFactory implements Factory<ScheduledExecutorService> {
  private final AppModule module;
  private final Provider<ThreadPoolFactory> executorsProvider;

  public WebRtcFetcherExecutorFactory(AppModule module, Provider<ThreadPoolFactory> executorsProvider) {
    // The asserts run only with assertions enabled; without them a null argument surfaces on the
    // first get().
    assert module != null;
    this.module = module;
    assert executorsProvider != null;
    this.executorsProvider = executorsProvider;
  }

  @Override
  public ScheduledExecutorService get() {
    return provideWebRtcFetcherExecutor();
  }

  public ScheduledExecutorService provideWebRtcFetcherExecutor() {
    ScheduledExecutorService provided = module.provideWebRtcFetcherExecutor(executorsProvider.get());
    // A null result is rejected here with a NullPointerException rather than passed on.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ScheduledExecutorService> create(AppModule module, Provider<ThreadPoolFactory> executorsProvider) {
    return new WebRtcFetcherExecutorFactory(module, executorsProvider);
  }
}
