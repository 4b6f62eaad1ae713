package com.yahoo.arrow.myfriends;

import android.widget.BaseAdapter;

import a.b_2;

import com.yahoo.arrow.image.AvatarLoader;

import javax.inject.Provider;

/**
 * Fills FriendsAdapter's imageLoader2. The adapter's constructor injects itself before anything
 * else runs.
 */
public final class FriendsAdapter_MembersInjector implements b_2<FriendsAdapter> {
  private final b_2<BaseAdapter> baseInjector;
  private final Provider<AvatarLoader> adapterProvider;

  public FriendsAdapter_MembersInjector(b_2<BaseAdapter> paramMembersInjector,
      Provider<AvatarLoader> paramProvider) {
    // These asserts run only when assertions are enabled; otherwise null arguments are stored.
    assert paramMembersInjector != null;
    this.baseInjector = paramMembersInjector;
    assert paramProvider != null;
    this.adapterProvider = paramProvider;
  }

  public static b_2<FriendsAdapter> create(
      b_2<BaseAdapter> paramMembersInjector, Provider<AvatarLoader> paramProvider) {
    return new FriendsAdapter_MembersInjector(paramMembersInjector, paramProvider);
  }

  @Override
  public void a(FriendsAdapter paramFriendsAdapter) {
    if (paramFriendsAdapter == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected before this class's own field.
    this.baseInjector.a(paramFriendsAdapter);
    paramFriendsAdapter.imageLoader2 = this.adapterProvider.get();
  }
}
