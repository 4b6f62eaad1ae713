/*
 * Supplies the background ScheduledExecutorService by passing a ThreadPoolFactory from its
 * provider to the module's background-executor method. Each get() calls both again, so any reuse
 * of instances depends on the module and provider. A null result from the module becomes a
 * NullPointerException instead of being handed to the caller.
 */
package com.yahoo.arrow.di;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class BackgroundScheduledExecutorFactory implements Factory<ScheduledExecutorService> {
  private final AppModule module;

  private final Provider<ThreadPoolFactory> factoryProvider;

  public BackgroundScheduledExecutorFactory(
    AppModule module,
    Provider<ThreadPoolFactory> factoryProvider
  ) {  
    // These asserts check for null only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert factoryProvider != null;
    this.factoryProvider = factoryProvider;
  }

  @Override 
  public ScheduledExecutorService get() {  
    ScheduledExecutorService provided = module.provideBackgroundScheduledExecutor(factoryProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ScheduledExecutorService> create(
    AppModule module,
    Provider<ThreadPoolFactory> factoryProvider
  ) {  
    return new BackgroundScheduledExecutorFactory(module, factoryProvider);
  }
}
