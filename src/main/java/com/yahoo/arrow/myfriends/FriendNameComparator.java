/*
 * Sorts Friend objects by lower-cased username; FriendsAdapter.refreshCursor uses it to order the
 * indexer's cursor rows.
 */
package com.yahoo.arrow.myfriends;

import com.yahoo.arrow.friend.Friend;

import java.util.Comparator;

class FriendNameComparator implements Comparator {
  final FriendsAdapter adapter;

  FriendNameComparator(FriendsAdapter friendsAdapter) {
    adapter = friendsAdapter;
  }

  public int compareNames(Friend lhs, Friend rhs) {
    // Example: "Bob" and "alice" become "bob" and "alice", so alice sorts first.
    return lhs.getUsername().toLowerCase().compareTo(rhs.getUsername().toLowerCase());
  }

  @Override
  public int compare(Object lhs, Object rhs) {
    return compareNames((Friend) lhs, (Friend) rhs);
  }
}
