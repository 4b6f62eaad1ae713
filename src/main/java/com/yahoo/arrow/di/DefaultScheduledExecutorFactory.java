/*
 * Supplies the default ScheduledExecutorService by handing a ThreadPoolFactory taken from its
 * provider to the module's default-executor method. Every get() repeats both calls, so sharing of
 * executors is up to the module and provider. A null result from the module raises a
 * NullPointerException.
 */
package com.yahoo.arrow.di;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DefaultScheduledExecutorFactory implements Factory<ScheduledExecutorService> {
  private final AppModule module;

  private final Provider<ThreadPoolFactory> factoryProvider;

  public DefaultScheduledExecutorFactory(
    AppModule module,
    Provider<ThreadPoolFactory> factoryProvider
  ) {  
    // The null checks here run only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert factoryProvider != null;
    this.factoryProvider = factoryProvider;
  }

  @Override 
  public ScheduledExecutorService get() {  
    ScheduledExecutorService provided = module.provideDefaultScheduledExecutor(factoryProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ScheduledExecutorService> create(
    AppModule module,
    Provider<ThreadPoolFactory> factoryProvider
  ) {  
    return new DefaultScheduledExecutorFactory(module, factoryProvider);
  }
}
