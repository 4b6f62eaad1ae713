/*
 * Hides the title bar when the search view's close-in animation starts; its end needs no action.
 */
package com.yahoo.arrow.myfriends;

import android.view.View;

import com.yahoo.arrow.SearchAnimationListener;

class SearchOutListener implements SearchAnimationListener {
  final FriendsFragment fragment;

  SearchOutListener(FriendsFragment friendsFragment) {
    fragment = friendsFragment;
  }

  @Override public void onStart() {
    fragment.mTitleBar.setVisibility(View.GONE);
  }

  @Override public void onEnd() { }
}
