/*
 * Passes a tapped list position, headers included, to onFriendSelected, which ignores header
 * positions.
 */
package com.yahoo.arrow.myfriends;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
  final FriendsFragment fragment;

  ItemClickListener(FriendsFragment friendsFragment) {
    fragment = friendsFragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      fragment.onFriendSelected(position);
   }
}
