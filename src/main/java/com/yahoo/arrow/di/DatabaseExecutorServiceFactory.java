/*
 * Exposes AppModule.provideDatabaseExecutorService through the Factory interface. Each get() reads
 * the ThreadPoolFactory from its provider, asks the module for the Database pool and rejects a
 * null result.
 */
package com.yahoo.arrow.di;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DatabaseExecutorServiceFactory implements Factory<ExecutorService> {
  private final AppModule module;
  private final Provider<ThreadPoolFactory> executorsProvider;

  /**
   * Asserts only check when assertions are enabled, so a null provider may otherwise be stored and
   * fail at get().
   */
  public DatabaseExecutorServiceFactory(AppModule module, Provider<ThreadPoolFactory> executorsProvider) {
    assert module != null;
    this.module = module;
    assert executorsProvider != null;
    this.executorsProvider = executorsProvider;
  }

  @Override
  public ExecutorService get() {
    return provideDatabaseExecutorService();
  }

  public ExecutorService provideDatabaseExecutorService() {
    // The return type stays ExecutorService rather than Executor, matching the module method.
    ExecutorService provided = module.provideDatabaseExecutorService(executorsProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ExecutorService> create(AppModule module, Provider<ThreadPoolFactory> executorsProvider) {
    return new DatabaseExecutorServiceFactory(module, executorsProvider);
  }
}
