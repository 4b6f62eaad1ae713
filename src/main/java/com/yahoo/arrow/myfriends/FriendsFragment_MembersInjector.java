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
 * not by name; for example, accountProvider fills friendRepository.
 */
public final class FriendsFragment_MembersInjector implements MembersInjector<FriendsFragment> {
  private final MembersInjector<ListFragment> listMembersInjector;
  private final Provider<DbCache> accountProvider;
  private final Provider<UserService> networkProvider;
  private final Provider<AppPreferences> sessionProvider;
  private final Provider<FriendDialogs> presenceProvider;
  private final Provider<CrashReporter> analyticsProvider;
  private final Provider<ConnectivityOverlay> settingsProvider;

  public FriendsFragment_MembersInjector(
      MembersInjector<ListFragment> listMembersInjector,
      Provider<DbCache> accountProvider,
      Provider<UserService> networkProvider,
      Provider<AppPreferences> sessionProvider,
      Provider<FriendDialogs> presenceProvider,
      Provider<CrashReporter> analyticsProvider,
      Provider<ConnectivityOverlay> settingsProvider) {
    // These checks only run with assertions enabled; otherwise a null provider fails later, inside
    // injectMembers.
    assert listMembersInjector != null;
    this.listMembersInjector = listMembersInjector;
    assert accountProvider != null;
    this.accountProvider = accountProvider;
    assert networkProvider != null;
    this.networkProvider = networkProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert presenceProvider != null;
    this.presenceProvider = presenceProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public void injectMembers(FriendsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited ListFragment members are injected before this class's own fields.
    listMembersInjector.injectMembers(instance);
    // get() is called on every injection, so whether instances are shared depends on each
    // provider's scope.
    instance.friendRepository = accountProvider.get();
    instance.networkClient = networkProvider.get();
    instance.preferences = sessionProvider.get();
    instance.dialogHelper = presenceProvider.get();
    instance.errorReporter = analyticsProvider.get();
    instance.loginManager = settingsProvider.get();
  }

  /**
   * Arguments must stay in the same order as the constructor's.
   */
  public static MembersInjector<FriendsFragment> create(
      MembersInjector<ListFragment> listMembersInjector,
      Provider<DbCache> accountProvider,
      Provider<UserService> networkProvider,
      Provider<AppPreferences> sessionProvider,
      Provider<FriendDialogs> presenceProvider,
      Provider<CrashReporter> analyticsProvider,
      Provider<ConnectivityOverlay> settingsProvider) {
    return new FriendsFragment_MembersInjector(
        listMembersInjector,
        accountProvider,
        networkProvider,
        sessionProvider,
        presenceProvider,
        analyticsProvider,
        settingsProvider);
  }
}
