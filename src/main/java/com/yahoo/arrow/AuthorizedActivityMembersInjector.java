/*
 * Dagger members injector that fills the injected fields of an AuthorizedActivity. It first runs
 * the ArrowBaseActivity injector, then sets backgroundExecutor and authorizationManager from the
 * providers it has held since construction. Each provider is asked for a value on every
 * injectMembers call, and create is a static shortcut for the constructor.
 */
package com.yahoo.arrow;

import com.yahoo.arrow.authorization.AuthManager;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class AuthorizedActivityMembersInjector implements dagger.MembersInjector<AuthorizedActivity> {
  private final dagger.MembersInjector<ArrowBaseActivity> parentInjector;
  private final Provider<Executor> executorProvider;
  private final Provider<AuthManager> authorizationManagerProvider;
  
  public AuthorizedActivityMembersInjector(
      dagger.MembersInjector<ArrowBaseActivity> parentInjector, 
      Provider<Executor> executorProvider, 
      Provider<AuthManager> authorizationManagerProvider) {  
    // The null checks are asserts, so they run only when assertions are enabled.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert authorizationManagerProvider != null;
    this.authorizationManagerProvider = authorizationManagerProvider;
  }

  public static dagger.MembersInjector<AuthorizedActivity> create(
      dagger.MembersInjector<ArrowBaseActivity> parentInjector, 
      Provider<Executor> executorProvider, 
      Provider<AuthManager> authorizationManagerProvider) {    
    return new AuthorizedActivityMembersInjector(parentInjector, executorProvider, authorizationManagerProvider);
  }

  @Override
  public void injectMembers(AuthorizedActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The ArrowBaseActivity fields are filled before this class's own fields.
    parentInjector.injectMembers(instance);
    instance.backgroundExecutor = executorProvider.get();
    instance.authorizationManager = authorizationManagerProvider.get();
  }
}
