/*
 * When the search view's search-in animation ends, logs a search tap and makes the title bar
 * visible; nothing happens when it starts.
 */
package com.yahoo.arrow.myfriends;

import android.view.View;

import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.AnalyticsEvent;
import com.yahoo.arrow.SearchAnimationListener;

class SearchInListener implements SearchAnimationListener {
  final FriendsFragment fragment;

  SearchInListener(FriendsFragment friendsFragment) {
    fragment = friendsFragment;
  }

  @Override public void onStart() { }

  @Override public void onEnd() {
    Analytics.logEvent(AnalyticsEvent.MY_FRIENDS_SEARCH_TAP);
    fragment.mTitleBar.setVisibility(View.VISIBLE);
  }
}
