/*
 * Exposes AppModule.provideAvatarProcessorExecutor through the Factory interface. Each get()
 * fetches the ThreadPoolFactory from its provider, asks the module for the AvatarProcessor
 * executor and throws NullPointerException if that is null.
 */
package com.yahoo.arrow.di;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AvatarProcessorExecutorFactory implements Factory<Executor> {
  private final AppModule module;
  private final Provider<ThreadPoolFactory> executorsProvider;

  public AvatarProcessorExecutorFactory(AppModule module, Provider<ThreadPoolFactory> executorsProvider) {
    // Asserts are checked only with assertions enabled; otherwise a null argument is kept and
    // fails at the first get().
    assert module != null;
    this.module = module;
    assert executorsProvider != null;
    this.executorsProvider = executorsProvider;
  }

  @Override
  public Executor get() {
    return provideAvatarProcessorExecutor();
  }

  public Executor provideAvatarProcessorExecutor() {
    // Nothing is cached in this class, so every call runs the module method again.
    Executor provided = module.provideAvatarProcessorExecutor(executorsProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Executor> create(AppModule module, Provider<ThreadPoolFactory> executorsProvider) {
    return new AvatarProcessorExecutorFactory(module, executorsProvider);
  }
}
