/*
 * Exposes AppModule.provideDbCacheExecutor through the Factory interface. Each get() reads the
 * ThreadPoolFactory from its provider, asks the module for the DbCache executor and throws
 * NullPointerException on a null result.
 */
package com.yahoo.arrow.di;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DbCacheExecutorFactory implements Factory<Executor> {
  private final AppModule module;
  private final Provider<ThreadPoolFactory> executorsProvider;

  public DbCacheExecutorFactory(AppModule module, Provider<ThreadPoolFactory> executorsProvider) {
    assert module != null;
    this.module = module;
    assert executorsProvider != null;
    this.executorsProvider = executorsProvider;
  }

  @Override
  public Executor get() {
    return provideDbCacheExecutor();
  }

  public Executor provideDbCacheExecutor() {
    // Nothing is cached here, so each call invokes the module method again with a freshly fetched
    // ThreadPoolFactory.
    Executor provided = module.provideDbCacheExecutor(executorsProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Executor> create(AppModule module, Provider<ThreadPoolFactory> executorsProvider) {
    return new DbCacheExecutorFactory(module, executorsProvider);
  }
}
