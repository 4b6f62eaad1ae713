package com.yahoo.arrow;

import android.app.Fragment;

import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.arrow.authorization.AuthManager;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.friendui.FriendDialogs;
import com.yahoo.arrow.image.AvatarLoader;
import com.yahoo.arrow.image.BitmapHelper;
import com.yahoo.arrow.network.api.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills SettingsFragment's injected fields. Providers pair with fields by type, not name:
 * avatarProvider, for example, supplies the BitmapHelper stored as photoSource.
 */
public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final MembersInjector<Fragment> fragmentInjector;
  private final Provider<AuthManager> authorizationProvider;
  private final Provider<UserService> networkClientProvider;
  private final Provider<FriendDialogs> userProvider;
  private final Provider<CrashReporter> analyticsProvider;
  private final Provider<AvatarLoader> contactsProvider;
  private final Provider<AppPreferences> resourcesProvider;
  private final Provider<BitmapHelper> avatarProvider;

  public SettingsFragment_MembersInjector(
      MembersInjector<Fragment> fragmentInjector,
      Provider<AuthManager> authorizationProvider,
      Provider<UserService> networkClientProvider,
      Provider<FriendDialogs> userProvider,
      Provider<CrashReporter> analyticsProvider,
      Provider<AvatarLoader> contactsProvider,
      Provider<AppPreferences> resourcesProvider,
      Provider<BitmapHelper> avatarProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider surfaces
    // later, as a NullPointerException during injection.
    assert fragmentInjector != null;
    this.fragmentInjector = fragmentInjector;
    assert authorizationProvider != null;
    this.authorizationProvider = authorizationProvider;
    assert networkClientProvider != null;
    this.networkClientProvider = networkClientProvider;
    assert userProvider != null;
    this.userProvider = userProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert contactsProvider != null;
    this.contactsProvider = contactsProvider;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
    assert avatarProvider != null;
    this.avatarProvider = avatarProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      MembersInjector<Fragment> fragmentInjector,
      Provider<AuthManager> authorizationProvider,
      Provider<UserService> networkClientProvider,
      Provider<FriendDialogs> userProvider,
      Provider<CrashReporter> analyticsProvider,
      Provider<AvatarLoader> contactsProvider,
      Provider<AppPreferences> resourcesProvider,
      Provider<BitmapHelper> avatarProvider) {  
      return new SettingsFragment_MembersInjector(fragmentInjector, authorizationProvider, networkClientProvider, userProvider, analyticsProvider, contactsProvider, resourcesProvider, avatarProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // A null instance fails here with a clear message instead of at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    fragmentInjector.injectMembers(instance);
    // Each get() runs once per injection, so the fragment keeps whatever instance the provider
    // returned at that moment.
    instance.authManager = authorizationProvider.get();
    instance.networkClient = networkClientProvider.get();
    instance.preferences = userProvider.get();
    instance.analytics = analyticsProvider.get();
    instance.imageLoader = contactsProvider.get();
    instance.userSession = resourcesProvider.get();
    instance.photoSource = avatarProvider.get();
  }
}
