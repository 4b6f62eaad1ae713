package com.yahoo.arrow.myfriends;

import java.util.Comparator;

class FriendNameComparator2 implements Comparator {
  final FriendsFragment fragment;

  FriendNameComparator2(FriendsFragment fragment) {
    this.fragment = fragment;
  }

  public int compareByName(FriendItemView lhs, FriendItemView rhs) {
    Friend leftFriend = lhs.getFriend();
    Friend rightFriend = rhs.getFriend();
    // Natural ordering of the names; a null friend or null name throws NullPointerException.
    return leftFriend.getDisplayName().compareTo(rightFriend.getDisplayName());
  }

  @Override
  public int compare(Object lhs, Object rhs) {
    // Throws ClassCastException unless both items are FriendItemView.
    return compareByName((FriendItemView) lhs, (FriendItemView) rhs);
  }
}
