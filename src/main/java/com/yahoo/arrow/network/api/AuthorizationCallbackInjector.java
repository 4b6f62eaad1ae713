/*
 * Dagger members injector for AuthorizationCallback. injectMembers first delegates to the
 * ApiCallback injector, then sets gcmRegistrar, userStore and crashReporter with one get() call on
 * each provider per injection. The static create factory and the constructor take the same four
 * arguments.
 */
package com.yahoo.arrow.network.api;

import dagger.MembersInjector;

import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.arrow.gcm.GcmRegistrar;
import com.yahoo.arrow.network.ApiCallback;
import com.yahoo.arrow.friendui.AppPreferences;

import javax.inject.Provider;

public final class AuthorizationCallbackInjector implements
    MembersInjector<AuthorizationCallback> {
  private final MembersInjector<ApiCallback> memberInjector;
  private final Provider<GcmRegistrar> gcmRegistrarProvider;
  private final Provider<AppPreferences> userStoreProvider;
  private final Provider<CrashReporter> analyticsProvider;

  public AuthorizationCallbackInjector(MembersInjector<ApiCallback> memberInjector,
      Provider<GcmRegistrar> gcmRegistrarProvider, Provider<AppPreferences> userStoreProvider,
      Provider<CrashReporter> analyticsProvider) {
    // These asserts only run when assertions are enabled. Otherwise a null argument is stored and
    // fails later, inside injectMembers.
    assert memberInjector != null;
    this.memberInjector = memberInjector;
    assert gcmRegistrarProvider != null;
    this.gcmRegistrarProvider = gcmRegistrarProvider;
    assert userStoreProvider != null;
    this.userStoreProvider = userStoreProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(AuthorizationCallback instance) {
    // A null instance fails here with a clear message instead of partway through the field
    // assignments.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are set first, so the ApiCallback part is complete before the subclass
    // fields are assigned.
    memberInjector.injectMembers(instance);
    instance.gcmRegistrar = gcmRegistrarProvider.get();
    instance.userStore = userStoreProvider.get();
    // crashReporter is taken from analyticsProvider, which is typed Provider<CrashReporter>.
    instance.crashReporter = analyticsProvider.get();
  }

  public static MembersInjector<AuthorizationCallback> create(
      MembersInjector<ApiCallback> memberInjector,
      Provider<GcmRegistrar> gcmRegistrarProvider, Provider<AppPreferences> userStoreProvider,
      Provider<CrashReporter> analyticsProvider) {    
    return new AuthorizationCallbackInjector(memberInjector, gcmRegistrarProvider,
        userStoreProvider, analyticsProvider);
  }
}
