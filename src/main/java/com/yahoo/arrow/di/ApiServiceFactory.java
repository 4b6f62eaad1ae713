/*
 * Adapts AppModule.provideApiService to the Factory interface. It holds the module and providers
 * for a Context, the AppPreferences and an Executor. On every get() it pulls a fresh value from
 * each provider and passes them to the module method, which builds the UserService. A null result
 * is turned at once into a NullPointerException.
 */
package com.yahoo.arrow.di;

import android.content.Context;

import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.network.api.UserService;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ApiServiceFactory implements Factory<UserService> {
  private final AppModule module;
  private final Provider<Context> contextProvider;
  private final Provider<AppPreferences> serverConfigProvider;
  private final Provider<Executor> executorProvider;

  public ApiServiceFactory(AppModule module, Provider<Context> contextProvider, Provider<AppPreferences> serverConfigProvider, Provider<Executor> executorProvider) {
    // Java asserts only run when assertions are enabled. Otherwise a null argument is stored
    // anyway and fails later, when get() dereferences it.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert serverConfigProvider != null;
    this.serverConfigProvider = serverConfigProvider;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
  }

  @Override
  public UserService get() {
    return provideApiService();
  }

  public UserService provideApiService() {
    // Providers are read in the module method's parameter order: Context, AppPreferences,
    // Executor. Nothing is cached here, so each call repeats all three lookups and the full
    // Retrofit build.
    UserService provided = module.provideApiService(contextProvider.get(), serverConfigProvider.get(), executorProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<UserService> create(AppModule module, Provider<Context> contextProvider, Provider<AppPreferences> serverConfigProvider, Provider<Executor> executorProvider) {
    return new ApiServiceFactory(module, contextProvider, serverConfigProvider, executorProvider);
  }
}
