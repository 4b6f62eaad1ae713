/*
 * Fills the fragment's injected fields from providers, after first letting the ListFragment
 * supertype injector fill whatever it handles. Each provider's get runs once per injectMembers
 * call, so whether the fragment gets a shared or a fresh object depends on that provider. The
 * static create and the constructor build the same injector, with the same argument order.
 */
package com.yahoo.arrow;

import android.app.ListFragment;

import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.image.AvatarLoader;
import com.yahoo.arrow.network.api.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills PendingFriendsFragment's injected fields; providers pair with fields by type.
 */
public final class PendingFriendsFragmentMembersInjector implements MembersInjector<PendingFriendsFragment> {
  private final MembersInjector<ListFragment> supertypeInjector;
  private final Provider<UserService> userServiceProvider;
  private final Provider<DbCache> dbCacheProvider;
  private final Provider<AvatarLoader> avatarLoaderProvider;
  private final Provider<AppPreferences> appPreferencesProvider;
  private final Provider<Clock> clockProvider;

  public PendingFriendsFragmentMembersInjector(
      MembersInjector<ListFragment> supertypeInjector,
      Provider<UserService> userServiceProvider,
      Provider<DbCache> dbCacheProvider,
      Provider<AvatarLoader> avatarLoaderProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<Clock> clockProvider) {
    this.supertypeInjector = supertypeInjector;
    this.userServiceProvider = userServiceProvider;
    this.dbCacheProvider = dbCacheProvider;
    this.avatarLoaderProvider = avatarLoaderProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.clockProvider = clockProvider;
  }

  public static MembersInjector<PendingFriendsFragment> create(
      MembersInjector<ListFragment> supertypeInjector,
      Provider<UserService> userServiceProvider,
      Provider<DbCache> dbCacheProvider,
      Provider<AvatarLoader> avatarLoaderProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<Clock> clockProvider) {
    return new PendingFriendsFragmentMembersInjector(supertypeInjector, userServiceProvider,
        dbCacheProvider, avatarLoaderProvider, appPreferencesProvider, clockProvider);
  }

  @Override
  public void injectMembers(PendingFriendsFragment instance) {
    // Fails before any provider is asked, so a null fragment never triggers a provider's get.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs before the fragment's own fields are set, so the supertype's members are in place
    // first.
    supertypeInjector.injectMembers(instance);
    // Field names don't follow the provider names: loginManager receives the AppPreferences,
    // friendsService the UserService, and userRepository the DbCache.
    instance.loginManager = appPreferencesProvider.get();
    instance.friendsService = userServiceProvider.get();
    instance.avatarLoader = avatarLoaderProvider.get();
    instance.userRepository = dbCacheProvider.get();
    instance.clock = clockProvider.get();
  }
}
