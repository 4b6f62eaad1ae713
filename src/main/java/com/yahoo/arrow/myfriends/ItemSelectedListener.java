/*
 * Handles list selection by logging a friend tap and then following the same path as a click.
 */
package com.yahoo.arrow.myfriends;

import android.view.View;
import android.widget.AdapterView;

import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.AnalyticsEvent;

class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
  final FriendsFragment fragment;

  ItemSelectedListener(FriendsFragment friendsFragment) {
    fragment = friendsFragment;
  }

  @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    Analytics.logEvent(AnalyticsEvent.MY_FRIENDS_FRIEND_TAP);
    fragment.onFriendSelected(position);
  }

  /**
   * Clearing the selection does nothing; only the dialog dismiss listeners reset selectedFriend.
   */
  @Override public void onNothingSelected(AdapterView<?> parent) { }
}
