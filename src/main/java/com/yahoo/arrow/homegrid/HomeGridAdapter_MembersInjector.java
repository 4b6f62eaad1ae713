/*
 * Dagger members injector for HomeGridAdapter. It holds a supertype injector and providers for the
 * adapter's avatarLoader and userStore fields. injectMembers writes both fields after the
 * supertype pass. These are the fields the adapter's bind methods use to load avatars and count
 * unread messages.
 */
package com.yahoo.arrow.homegrid;

import android.support.v7.widget.RecyclerView;

import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.image.AvatarLoader;

import javax.inject.Provider;

/**
 * Injects the members of HomeGridAdapter.
 */
public final class HomeGridAdapter_MembersInjector implements dagger.MembersInjector<HomeGridAdapter> {
  private final dagger.MembersInjector<RecyclerView.Adapter<HomeGridViewHolder>> superMembersInjector;
  private final Provider<AvatarLoader> avatarLoaderProvider;
  private final Provider<DbCache> userStoreProvider;

  /**
   * Asserts only run with assertions enabled. Without them a null provider fails when
   * injectMembers calls get().
   */
  public HomeGridAdapter_MembersInjector(dagger.MembersInjector<RecyclerView.Adapter<HomeGridViewHolder>> superMembersInjector, Provider<AvatarLoader> avatarLoaderProvider, Provider<DbCache> userStoreProvider) {
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert avatarLoaderProvider != null;
    this.avatarLoaderProvider = avatarLoaderProvider;
    assert userStoreProvider != null;
    this.userStoreProvider = userStoreProvider;
  }

  /**
   * Static factory that forwards its arguments to the constructor in the same order.
   */
  public static dagger.MembersInjector<HomeGridAdapter> create(dagger.MembersInjector<RecyclerView.Adapter<HomeGridViewHolder>> superMembersInjector, Provider<AvatarLoader> avatarLoaderProvider, Provider<DbCache> userStoreProvider) {
    return new HomeGridAdapter_MembersInjector(superMembersInjector, avatarLoaderProvider, userStoreProvider);
  }

  @Override
  public void injectMembers(HomeGridAdapter instance) {
    // Rejects a null target before any injector or provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass injection runs first, then avatarLoader and userStore are filled from their
    // providers.
    superMembersInjector.injectMembers(instance);
    // Each call reads both providers again, so a second injection replaces both fields.
    instance.avatarLoader = avatarLoaderProvider.get();
    instance.userStore = userStoreProvider.get();
  }
}
