/*
 * Injects an AuthorizationFragment's dependencies. The base Fragment injector runs first, then the
 * user service, preferences, bitmap helper, friend dialogs, executor and auth manager are
 * assigned. The user service is wrapped in a lazy holder, so its provider is only called when the
 * fragment first reads it. Every other field is taken from its provider during injection. Provider
 * names often differ from the fields they fill, so the assignments in injectMembers define the
 * mapping.
 */
package com.yahoo.arrow.authorization;

import android.app.Fragment;

import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.friendui.FriendDialogs;
import com.yahoo.arrow.image.BitmapHelper;
import com.yahoo.arrow.network.api.UserService;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

public final class AuthorizationFragmentMembersInjector implements
    MembersInjector<AuthorizationFragment> {
    private final MembersInjector<Fragment> baseInjector;
    private final Provider<UserService> apiProvider;
    /**
     * Supplies AppPreferences for the fragment's preferences field.
     */
    private final Provider<AppPreferences> sessionProvider;
    /**
     * Supplies the BitmapHelper stored in imageHelper.
     */
    private final Provider<BitmapHelper> imageLoaderProvider;
    /**
     * This provider supplies FriendDialogs and fills the dialogHelper field.
     */
    private final Provider<FriendDialogs> analyticsProvider;
    private final Provider<Executor> executorProvider;
    /**
     * Supplies the AuthManager; through AuthManagerFactory, each call builds a new, fully injected
     * manager.
     */
    private final Provider<AuthManager> authHelperProvider;

  public AuthorizationFragmentMembersInjector(MembersInjector<Fragment> baseInjector,
      Provider<UserService> apiProvider, Provider<AppPreferences> sessionProvider,
      Provider<BitmapHelper> imageLoaderProvider,
      Provider<FriendDialogs> analyticsProvider, Provider<Executor> executorProvider,
      Provider<AuthManager> authHelperProvider) {
    // Each assert only guards against null when assertions are enabled at runtime.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert authHelperProvider != null;
    this.authHelperProvider = authHelperProvider;
  }

  public static MembersInjector<AuthorizationFragment> create(
      MembersInjector<Fragment> baseInjector, Provider<UserService> apiProvider,
      Provider<AppPreferences> sessionProvider,
      Provider<BitmapHelper> imageLoaderProvider,
      Provider<FriendDialogs> analyticsProvider, Provider<Executor> executorProvider,
      Provider<AuthManager> authHelperProvider) {
    return new AuthorizationFragmentMembersInjector(baseInjector, apiProvider, sessionProvider,
        imageLoaderProvider, analyticsProvider, executorProvider, authHelperProvider);
  }

  @Override
  public void injectMembers(AuthorizationFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are injected before this class's own fields, so the subclass assignments
    // never get overwritten by the base injector.
    baseInjector.injectMembers(instance);
    // DoubleCheckLazy defers apiProvider.get() until the first Lazy.get(). It then returns the
    // same cached instance on every later call, from any thread.
    instance.api = DoubleCheckLazy.create(apiProvider);
    instance.preferences = sessionProvider.get();
    instance.imageHelper = imageLoaderProvider.get();
    instance.dialogHelper = analyticsProvider.get();
    instance.executor = executorProvider.get();
    instance.authManager = authHelperProvider.get();
  }
}
