package com.yahoo.arrow.network.api;

import dagger.MembersInjector;

import com.yahoo.arrow.friendui.AppPreferences;

import javax.inject.Provider;

/**
 * Sets preferences after all AuthorizationCallback members, including the parent's own userStore.
 */
public final class SignupCompleteCallbackInjector implements
    MembersInjector<SignupCompleteCallback> {
  private final MembersInjector<AuthorizationCallback> memberInjector;
  private final Provider<AppPreferences> userStoreProvider;

  public SignupCompleteCallbackInjector(MembersInjector<AuthorizationCallback> memberInjector,
      Provider<AppPreferences> userStoreProvider) {
    // Checked only when assertions are enabled.
    assert memberInjector != null;
    this.memberInjector = memberInjector;
    assert userStoreProvider != null;
    this.userStoreProvider = userStoreProvider;
  }

  @Override
  public void injectMembers(SignupCompleteCallback instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // preferences is a separate field from the parent's userStore, and each gets its own provider
    // get().
    memberInjector.injectMembers(instance);
    instance.preferences = userStoreProvider.get();
  }

  public static MembersInjector<SignupCompleteCallback> create(
      MembersInjector<AuthorizationCallback> memberInjector,
      Provider<AppPreferences> userStoreProvider) {    
    return new SignupCompleteCallbackInjector(memberInjector, userStoreProvider);
  }
}
