package com.yahoo.arrow.myfriends;

import com.yahoo.arrow.friend.Friend;

import java.util.Comparator;

class FriendItemViewNameComparator implements Comparator {
  final FriendsFragment fragment;

  FriendItemViewNameComparator(FriendsFragment fragment) {
    this.fragment = fragment;
  }

  public int compareByName(FriendItemView lhs, FriendItemView rhs) {
    Friend leftFriend = lhs.getFriend();
    Friend rightFriend = rhs.getFriend();
    // Case-insensitive ordering of the usernames, which FriendsAdapter groups by first letter; a null
    // friend or null username throws NullPointerException.
    return leftFriend.getUsername().compareToIgnoreCase(rightFriend.getUsername());
  }

  @Override
  public int compare(Object lhs, Object rhs) {
    // Throws ClassCastException unless both items are FriendItemView.
    return compareByName((FriendItemView) lhs, (FriendItemView) rhs);
  }
}
