/*
 * Copies one object from each of six providers into FriendsFragment's fields, after the
 * ListFragment injector has filled the superclass's own members. The static create factory and the
 * constructor take the same seven arguments in the same order. Each injectMembers call asks every
 * provider for a value once and overwrites all six fields.
 */
package com.yahoo.arrow.myfriends;

import android.app.ListFragment;

import com.yahoo.arrow.ConnectivityOverlay;
import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.friendui.FriendDialogs;
import com.yahoo.arrow.network.api.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills FriendsFragment's injected fields from providers. Fields are matched to providers by type,
 * not by name; for example, dbCacheProvider fills friendRepository.
 */
public final class FriendsFragment_MembersInjector implements MembersInjector<FriendsFragment> {
  /**
   * Handles ListFragment's injected members; injectMembers runs it before any FriendsFragment
   * field is set.
   */
  private final MembersInjector<ListFragment> listMembersInjector;
  private final Provider<DbCache> dbCacheProvider;
  private final Provider<UserService> networkProvider;
  private final Provider<AppPreferences> appPreferencesProvider;
  private final Provider<FriendDialogs> friendDialogsProvider;
  private final Provider<CrashReporter> crashReporterProvider;
  private final Provider<ConnectivityOverlay> connectivityOverlayProvider;

  public FriendsFragment_MembersInjector(
      MembersInjector<ListFragment> listMembersInjector,
      Provider<DbCache> dbCacheProvider,
      Provider<UserService> networkProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<FriendDialogs> friendDialogsProvider,
      Provider<CrashReporter> crashReporterProvider,
      Provider<ConnectivityOverlay> connectivityOverlayProvider) {
    // These checks are Java assertions, so they run only when assertions are enabled; with them
    // off, a null provider is stored and only throws later, when injectMembers calls get() on it.
    assert listMembersInjector != null;
    this.listMembersInjector = listMembersInjector;
    assert dbCacheProvider != null;
    this.dbCacheProvider = dbCacheProvider;
    assert networkProvider != null;
    this.networkProvider = networkProvider;
    assert appPreferencesProvider != null;
    this.appPreferencesProvider = appPreferencesProvider;
    assert friendDialogsProvider != null;
    this.friendDialogsProvider = friendDialogsProvider;
    assert crashReporterProvider != null;
    this.crashReporterProvider = crashReporterProvider;
    assert connectivityOverlayProvider != null;
    this.connectivityOverlayProvider = connectivityOverlayProvider;
  }

  @Override
  public void injectMembers(FriendsFragment instance) {
    // A null fragment is rejected up front with an explicit message, before any provider is asked
    // for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members go first, so the subclass fields below are written onto an already
    // injected ListFragment.
    listMembersInjector.injectMembers(instance);
    // Each field takes whatever its provider returns at this call; injecting the same fragment
    // again replaces all six values.
    instance.friendRepository = dbCacheProvider.get();
    instance.networkClient = networkProvider.get();
    instance.preferences = appPreferencesProvider.get();
    instance.dialogHelper = friendDialogsProvider.get();
    instance.errorReporter = crashReporterProvider.get();
    instance.connectivityOverlay = connectivityOverlayProvider.get();
  }

  /**
   * Static factory with the same effect as calling the constructor with these arguments in this
   * order.
   */
  public static MembersInjector<FriendsFragment> create(
      MembersInjector<ListFragment> listMembersInjector,
      Provider<DbCache> dbCacheProvider,
      Provider<UserService> networkProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<FriendDialogs> friendDialogsProvider,
      Provider<CrashReporter> crashReporterProvider,
      Provider<ConnectivityOverlay> connectivityOverlayProvider) {
    return new FriendsFragment_MembersInjector(
        listMembersInjector,
        dbCacheProvider,
        networkProvider,
        appPreferencesProvider,
        friendDialogsProvider,
        crashReporterProvider,
        connectivityOverlayProvider);
  }
}
