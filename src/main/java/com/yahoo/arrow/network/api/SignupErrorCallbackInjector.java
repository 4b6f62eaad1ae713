/*
 * Dagger members injector for SignupErrorCallback. injectMembers first runs the
 * AuthorizationCallback injector, then sets dialogFactory and authorizationManager from one get()
 * call each. The create factory and the constructor both take the parent injector and the two
 * providers.
 */
package com.yahoo.arrow.network.api;

import dagger.MembersInjector;

import com.yahoo.arrow.authorization.AuthManager;
import com.yahoo.arrow.friendui.FriendDialogs;

import javax.inject.Provider;

public final class SignupErrorCallbackInjector implements
    MembersInjector<SignupErrorCallback> {
  private final MembersInjector<AuthorizationCallback> memberInjector;
  /**
   * Despite sitting next to authorizationManagerProvider, this is typed Provider<FriendDialogs>
   * and is what fills dialogFactory.
   */
  private final Provider<FriendDialogs> sessionManagerProvider;
  private final Provider<AuthManager> authorizationManagerProvider;

  public SignupErrorCallbackInjector(MembersInjector<AuthorizationCallback> memberInjector,
      Provider<FriendDialogs> sessionManagerProvider,
      Provider<AuthManager> authorizationManagerProvider) {
    // The asserts catch null arguments only when assertions are enabled; otherwise the failure
    // surfaces later, in injectMembers.
    assert memberInjector != null;
    this.memberInjector = memberInjector;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert authorizationManagerProvider != null;
    this.authorizationManagerProvider = authorizationManagerProvider;
  }

  @Override
  public void injectMembers(SignupErrorCallback instance) {
    // A null instance fails fast, before the parent injector or any provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent members go first, so userStore, gcmRegistrar and crashReporter are set before
    // dialogFactory and authorizationManager.
    memberInjector.injectMembers(instance);
    instance.dialogFactory = sessionManagerProvider.get();
    instance.authorizationManager = authorizationManagerProvider.get();
  }

  public static MembersInjector<SignupErrorCallback> create(
      MembersInjector<AuthorizationCallback> memberInjector,
      Provider<FriendDialogs> sessionManagerProvider,
      Provider<AuthManager> authorizationManagerProvider) {    
    return new SignupErrorCallbackInjector(memberInjector, sessionManagerProvider,
        authorizationManagerProvider);
  }
}
