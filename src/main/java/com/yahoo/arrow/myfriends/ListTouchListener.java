/*
 * Deactivates search input whenever the list sees a move touch event.
 */
package com.yahoo.arrow.myfriends;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {
  final FriendsFragment fragment;

  ListTouchListener(FriendsFragment friendsFragment) {
    fragment = friendsFragment;
  }

  @Override public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_MOVE) {
      // hide the keyboard while the list is scrolling
      fragment.mSearchView.setInputActive(false);
    }

    // Returning false leaves the event unconsumed, so the list still scrolls and handles taps.
    return false;
  }
}
