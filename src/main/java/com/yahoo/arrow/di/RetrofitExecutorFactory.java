/*
 * Exposes AppModule.provideRetrofitExecutor through the Factory interface. Each get() reads the
 * ThreadPoolFactory from its provider, asks the module for the Retrofit executor and throws
 * NullPointerException on a null result.
 */
package com.yahoo.arrow.di;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RetrofitExecutorFactory implements Factory<Executor> {
  private final AppModule module;
  private final Provider<ThreadPoolFactory> executorsProvider;

  public RetrofitExecutorFactory(AppModule module, Provider<ThreadPoolFactory> executorsProvider) {
    assert module != null;
    this.module = module;
    assert executorsProvider != null;
    this.executorsProvider = executorsProvider;
  }

  @Override
  public Executor get() {
    return provideRetrofitExecutor();
  }

  public Executor provideRetrofitExecutor() {
    // This is the pool type that provideApiService takes through its @Named("Retrofit") parameter.
    Executor provided = module.provideRetrofitExecutor(executorsProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Executor> create(AppModule module, Provider<ThreadPoolFactory> executorsProvider) {
    return new RetrofitExecutorFactory(module, executorsProvider);
  }
}
