/*
 * Fills a SearchFragment's injected fields from providers given at construction. create is a
 * static factory that only forwards its arguments to the constructor in the same order.
 * injectMembers first runs the injector for the Fragment base type, then calls get on each
 * provider and assigns the result to the matching field. No state changes after construction
 * beyond these final references.
 */
package com.yahoo.arrow;

import android.app.Fragment;

import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.friendui.FriendDialogs;
import com.yahoo.arrow.image.AvatarLoader;
import com.yahoo.arrow.network.api.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills SearchFragment's injected fields. Providers pair with fields by type, not name:
 * avatarLoaderProvider, for example, supplies the AvatarLoader stored as imageLoader.
 */
public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  /**
   * Handles injected members declared on the Fragment base type rather than on SearchFragment
   * itself.
   */
  private final MembersInjector<Fragment> fragmentInjector;
  private final Provider<UserService> networkClientProvider;
  private final Provider<AvatarLoader> avatarLoaderProvider;
  private final Provider<RxScheduler> rxSchedulerProvider;
  private final Provider<DbCache> dbCacheProvider;
  private final Provider<AppPreferences> appPreferencesProvider;
  private final Provider<ContactSearcher> contactSearcherProvider;
  private final Provider<NfcHelper> nfcHelperProvider;
  private final Provider<CrashReporter> crashReporterProvider;
  private final Provider<FriendDialogs> friendDialogsProvider;

  public SearchFragment_MembersInjector(
      MembersInjector<Fragment> fragmentInjector,
      Provider<UserService> networkClientProvider,
      Provider<AvatarLoader> avatarLoaderProvider,
      Provider<RxScheduler> rxSchedulerProvider,
      Provider<DbCache> dbCacheProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ContactSearcher> contactSearcherProvider,
      Provider<NfcHelper> nfcHelperProvider,
      Provider<CrashReporter> crashReporterProvider,
      Provider<FriendDialogs> friendDialogsProvider) {
    // Java asserts run only when assertions are enabled. Otherwise a null provider is accepted
    // here and fails later as a NullPointerException when injectMembers calls get.
    assert fragmentInjector != null;
    this.fragmentInjector = fragmentInjector;
    assert networkClientProvider != null;
    this.networkClientProvider = networkClientProvider;
    assert avatarLoaderProvider != null;
    this.avatarLoaderProvider = avatarLoaderProvider;
    assert rxSchedulerProvider != null;
    this.rxSchedulerProvider = rxSchedulerProvider;
    assert dbCacheProvider != null;
    this.dbCacheProvider = dbCacheProvider;
    assert appPreferencesProvider != null;
    this.appPreferencesProvider = appPreferencesProvider;
    assert contactSearcherProvider != null;
    this.contactSearcherProvider = contactSearcherProvider;
    assert nfcHelperProvider != null;
    this.nfcHelperProvider = nfcHelperProvider;
    assert crashReporterProvider != null;
    this.crashReporterProvider = crashReporterProvider;
    assert friendDialogsProvider != null;
    this.friendDialogsProvider = friendDialogsProvider;
  }

  /**
   * The parameter order must match the constructor's, since same-typed arguments in swapped
   * positions would still compile.
   */
  public static MembersInjector<SearchFragment> create(
      MembersInjector<Fragment> fragmentInjector,
      Provider<UserService> networkClientProvider,
      Provider<AvatarLoader> avatarLoaderProvider,
      Provider<RxScheduler> rxSchedulerProvider,
      Provider<DbCache> dbCacheProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ContactSearcher> contactSearcherProvider,
      Provider<NfcHelper> nfcHelperProvider,
      Provider<CrashReporter> crashReporterProvider,
      Provider<FriendDialogs> friendDialogsProvider) {  
      return new SearchFragment_MembersInjector(fragmentInjector, networkClientProvider, avatarLoaderProvider, rxSchedulerProvider, dbCacheProvider, appPreferencesProvider, contactSearcherProvider, nfcHelperProvider, crashReporterProvider, friendDialogsProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    // Rejects null up front, with a clear message, before the base injector or any field write
    // sees it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-type members are filled first, so SearchFragment's own fields are written after any
    // superclass injection.
    fragmentInjector.injectMembers(instance);
    // Every call asks each provider again; whether that gives a shared or a fresh object depends
    // on the provider's scope.
    instance.networkService = networkClientProvider.get();
    instance.avatarLoader = avatarLoaderProvider.get();
    instance.rxScheduler = rxSchedulerProvider.get();
    instance.dbCache = dbCacheProvider.get();
    instance.userSession = appPreferencesProvider.get();
    // This ContactSearcher is what SearchFragmentCallback.onNext calls searchUser on.
    instance.searchService = contactSearcherProvider.get();
    instance.nfcHelper = nfcHelperProvider.get();
    instance.errorReporter = crashReporterProvider.get();
    // SearchFragmentCallback.onError relies on this to show the add-contact result.
    instance.friendDialogs = friendDialogsProvider.get();
  }
}
