/*
 * Exposes AppModule.provideDefaultBackgroundExecutor through the Factory interface. Each get()
 * reads the ThreadPoolFactory from its provider, asks the module for the DefaultBackground
 * executor and throws NullPointerException on a null result.
 */
package com.yahoo.arrow.di;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DefaultBackgroundExecutorFactory implements Factory<Executor> {
  private final AppModule module;
  private final Provider<ThreadPoolFactory> executorsProvider;

  public DefaultBackgroundExecutorFactory(AppModule module, Provider<ThreadPoolFactory> executorsProvider) {
    assert module != null;
    this.module = module;
    assert executorsProvider != null;
    this.executorsProvider = executorsProvider;
  }

  @Override
  public Executor get() {
    return provideDefaultBackgroundExecutor();
  }

  public Executor provideDefaultBackgroundExecutor() {
    // This is the pool the module marks @Named("DefaultBackground"), the same qualifier that
    // AppComponent.getDefaultBackgroundExecutor carries.
    Executor provided = module.provideDefaultBackgroundExecutor(executorsProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Executor> create(AppModule module, Provider<ThreadPoolFactory> executorsProvider) {
    return new DefaultBackgroundExecutorFactory(module, executorsProvider);
  }
}
