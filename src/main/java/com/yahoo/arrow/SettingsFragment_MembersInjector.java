/*
 * Fills a SettingsFragment's injected fields from providers given at construction. create is a
 * static factory that only forwards its arguments to the constructor. injectMembers runs the
 * Fragment-level injector first, then calls get on each provider and assigns the result.
 */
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
 * bitmapHelperProvider, for example, supplies the BitmapHelper stored as photoSource.
 */
public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  /**
   * Injects members declared on the Fragment base type before SettingsFragment's own fields are
   * set.
   */
  private final MembersInjector<Fragment> fragmentInjector;
  private final Provider<AuthManager> authorizationProvider;
  private final Provider<UserService> networkClientProvider;
  private final Provider<FriendDialogs> friendDialogsProvider;
  /**
   * Despite its name, this supplies a CrashReporter, which is stored in the analytics field.
   */
  private final Provider<CrashReporter> analyticsProvider;
  private final Provider<AvatarLoader> avatarLoaderProvider;
  private final Provider<AppPreferences> appPreferencesProvider;
  private final Provider<BitmapHelper> bitmapHelperProvider;

  public SettingsFragment_MembersInjector(
      MembersInjector<Fragment> fragmentInjector,
      Provider<AuthManager> authorizationProvider,
      Provider<UserService> networkClientProvider,
      Provider<FriendDialogs> friendDialogsProvider,
      Provider<CrashReporter> analyticsProvider,
      Provider<AvatarLoader> avatarLoaderProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<BitmapHelper> bitmapHelperProvider) {
    // Asserts check only with assertions enabled; otherwise a null provider surfaces as a
    // NullPointerException on get.
    assert fragmentInjector != null;
    this.fragmentInjector = fragmentInjector;
    assert authorizationProvider != null;
    this.authorizationProvider = authorizationProvider;
    assert networkClientProvider != null;
    this.networkClientProvider = networkClientProvider;
    assert friendDialogsProvider != null;
    this.friendDialogsProvider = friendDialogsProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert avatarLoaderProvider != null;
    this.avatarLoaderProvider = avatarLoaderProvider;
    assert appPreferencesProvider != null;
    this.appPreferencesProvider = appPreferencesProvider;
    assert bitmapHelperProvider != null;
    this.bitmapHelperProvider = bitmapHelperProvider;
  }

  /**
   * The parameter order must match the constructor's exactly, since swapped providers of one type
   * would still compile.
   */
  public static MembersInjector<SettingsFragment> create(
      MembersInjector<Fragment> fragmentInjector,
      Provider<AuthManager> authorizationProvider,
      Provider<UserService> networkClientProvider,
      Provider<FriendDialogs> friendDialogsProvider,
      Provider<CrashReporter> analyticsProvider,
      Provider<AvatarLoader> avatarLoaderProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<BitmapHelper> bitmapHelperProvider) {  
      return new SettingsFragment_MembersInjector(fragmentInjector, authorizationProvider, networkClientProvider, friendDialogsProvider, analyticsProvider, avatarLoaderProvider, appPreferencesProvider, bitmapHelperProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // Null is rejected with a clear message before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    fragmentInjector.injectMembers(instance);
    // Every injectMembers call asks each provider again, so a provider's scope decides whether
    // instances are shared.
    instance.authManager = authorizationProvider.get();
    instance.networkClient = networkClientProvider.get();
    instance.friendDialogs = friendDialogsProvider.get();
    instance.analytics = analyticsProvider.get();
    instance.avatarLoader = avatarLoaderProvider.get();
    // AvatarTypedByteArray.fileName reads this session's user id to name the upload.
    instance.userSession = appPreferencesProvider.get();
    // SettingsAvatarDialogListener uses this to start camera and gallery requests.
    instance.photoSource = bitmapHelperProvider.get();
  }
}
