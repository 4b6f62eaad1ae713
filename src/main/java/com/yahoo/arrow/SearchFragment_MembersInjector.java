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
 * analyticsProvider, for example, supplies the AvatarLoader stored as imageLoader.
 */
public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final MembersInjector<Fragment> fragmentInjector;
  private final Provider<UserService> networkClientProvider;
  private final Provider<AvatarLoader> analyticsProvider;
  private final Provider<RxScheduler> contactsProvider;
  private final Provider<DbCache> userProvider;
  private final Provider<AppPreferences> resourcesProvider;
  private final Provider<ContactSearcher> searchPresenterProvider;
  private final Provider<NfcHelper> friendsProvider;
  private final Provider<CrashReporter> trackerProvider;
  private final Provider<FriendDialogs> preferencesProvider;

  public SearchFragment_MembersInjector(
      MembersInjector<Fragment> fragmentInjector,
      Provider<UserService> networkClientProvider,
      Provider<AvatarLoader> analyticsProvider,
      Provider<RxScheduler> contactsProvider,
      Provider<DbCache> userProvider,
      Provider<AppPreferences> resourcesProvider,
      Provider<ContactSearcher> searchPresenterProvider,
      Provider<NfcHelper> friendsProvider,
      Provider<CrashReporter> trackerProvider,
      Provider<FriendDialogs> preferencesProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider fails later,
    // at the first injection.
    assert fragmentInjector != null;
    this.fragmentInjector = fragmentInjector;
    assert networkClientProvider != null;
    this.networkClientProvider = networkClientProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert contactsProvider != null;
    this.contactsProvider = contactsProvider;
    assert userProvider != null;
    this.userProvider = userProvider;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
    assert searchPresenterProvider != null;
    this.searchPresenterProvider = searchPresenterProvider;
    assert friendsProvider != null;
    this.friendsProvider = friendsProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<SearchFragment> create(
      MembersInjector<Fragment> fragmentInjector,
      Provider<UserService> networkClientProvider,
      Provider<AvatarLoader> analyticsProvider,
      Provider<RxScheduler> contactsProvider,
      Provider<DbCache> userProvider,
      Provider<AppPreferences> resourcesProvider,
      Provider<ContactSearcher> searchPresenterProvider,
      Provider<NfcHelper> friendsProvider,
      Provider<CrashReporter> trackerProvider,
      Provider<FriendDialogs> preferencesProvider) {  
      return new SearchFragment_MembersInjector(fragmentInjector, networkClientProvider, analyticsProvider, contactsProvider, userProvider, resourcesProvider, searchPresenterProvider, friendsProvider, trackerProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    // A null instance fails here with a clear message instead of at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    fragmentInjector.injectMembers(instance);
    // Each get() runs once per injection, so the fragment keeps whatever instance the provider
    // returned at that moment.
    instance.networkService = networkClientProvider.get();
    instance.imageLoader = analyticsProvider.get();
    instance.contactHelper = contactsProvider.get();
    instance.accountStore = userProvider.get();
    instance.userSession = resourcesProvider.get();
    instance.searchService = searchPresenterProvider.get();
    instance.friendRepository = friendsProvider.get();
    instance.errorReporter = trackerProvider.get();
    instance.featureFlags = preferencesProvider.get();
  }
}
