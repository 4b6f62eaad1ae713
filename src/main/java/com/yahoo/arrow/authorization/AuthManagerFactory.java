/*
 * Builds AuthManager instances for dependency injection. Each get() call constructs a new manager
 * from the current context and analytics providers, then hands it to the members injector so its
 * injected fields are filled. Callers obtain the factory through the static create method.
 */
package com.yahoo.arrow.authorization;

import android.content.Context;

import com.yahoo.arrow.Analytics;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class AuthManagerFactory implements Factory<AuthManager> {
  private final MembersInjector<AuthManager> baseInjector;
  private final Provider<Context> contextProvider;
  private final Provider<Analytics> trackerProvider;

  public AuthManagerFactory(MembersInjector<AuthManager> baseInjector,
      Provider<Context> contextProvider, Provider<Analytics> trackerProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider is stored and
    // fails later, inside get().
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static Factory<AuthManager> create(MembersInjector<AuthManager> baseInjector,
      Provider<Context> contextProvider, Provider<Analytics> trackerProvider) {
    return new AuthManagerFactory(baseInjector, contextProvider, trackerProvider);
  }

  @Override
  public AuthManager get() {
    AuthManager instance = new AuthManager(contextProvider.get(), trackerProvider.get());
    // Field injection runs after the constructor, so fields set by the injector are not yet
    // available while AuthManager's constructor runs.
    baseInjector.injectMembers(instance);
    return instance;
  }
}
