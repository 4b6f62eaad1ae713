/*
 * Builds BitmapCache objects; unlike the AvatarLoader factory, it needs a context at construction
 * because the cache's byte limit is computed from the screen size inside the constructor, and only
 * then does it run the members injector.
 */
package com.yahoo.arrow.image;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BitmapCacheFactory implements Factory {
  private final MembersInjector<BitmapCache> membersInjector;
  private final Provider<Context> contextProvider;

  public BitmapCacheFactory(
      MembersInjector<BitmapCache> membersInjector, Provider<Context> contextProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static Factory<BitmapCache> create(
      MembersInjector<BitmapCache> membersInjector, Provider<Context> contextProvider) {
    return new BitmapCacheFactory(membersInjector, contextProvider);
  }

  public BitmapCache newInstance() {
    // The context is fetched on each call, so each newInstance makes a separate cache sized from
    // the screen metrics at that moment.
    BitmapCache instance = new BitmapCache(contextProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public Object get() {
    return newInstance();
  }
}
