/*
 * Rebuilds the friends list on each contact-change emission; the list of changes is cast but
 * unused, since refreshFriends reloads everything from the repository.
 */
package com.yahoo.arrow.myfriends;

import com.yahoo.arrow.cache.Change;
import com.yahoo.arrow.friend.Friend;

import java.util.List;

class FriendsLoadCallback implements rx.functions.Action1 {
  final FriendsFragment fragment;

  FriendsLoadCallback(FriendsFragment friendsFragment) {
    fragment = friendsFragment;
  }

  public void onFriendsLoaded(List<Change<Friend>> result) {
    fragment.refreshFriends();
  }

  @Override public void call(Object result) {
    onFriendsLoaded((List<Change<Friend>>) result);
  }
}
