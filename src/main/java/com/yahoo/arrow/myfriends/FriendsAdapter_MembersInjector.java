/*
 * Fills FriendsAdapter's injected field: injectMembers first runs the injector for the BaseAdapter
 * part, then sets imageLoader2 by calling the AvatarLoader provider once per injection.
 */
package com.yahoo.arrow.myfriends;

import android.widget.BaseAdapter;

import dagger.MembersInjector;

import com.yahoo.arrow.image.AvatarLoader;

import javax.inject.Provider;

public final class FriendsAdapter_MembersInjector implements MembersInjector<FriendsAdapter> {
  private final MembersInjector<BaseAdapter> baseInjector;
  private final Provider<AvatarLoader> adapterProvider;

  public FriendsAdapter_MembersInjector(MembersInjector<BaseAdapter> paramMembersInjector,
      Provider<AvatarLoader> paramProvider) {
    // The asserts run only when assertions are enabled; otherwise null arguments are stored as
    // given.
    assert paramMembersInjector != null;
    this.baseInjector = paramMembersInjector;
    assert paramProvider != null;
    this.adapterProvider = paramProvider;
  }

  public static MembersInjector<FriendsAdapter> create(
      MembersInjector<BaseAdapter> paramMembersInjector, Provider<AvatarLoader> paramProvider) {
    return new FriendsAdapter_MembersInjector(paramMembersInjector, paramProvider);
  }

  @Override
  public void injectMembers(FriendsAdapter paramFriendsAdapter) {
    // A null target fails fast with this message before any injection.
    if (paramFriendsAdapter == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    this.baseInjector.injectMembers(paramFriendsAdapter);
    paramFriendsAdapter.imageLoader2 = this.adapterProvider.get();
  }
}
