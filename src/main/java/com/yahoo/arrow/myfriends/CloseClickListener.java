/*
 * Forwards clicks on the close button to FriendsFragment.onCloseClick, with the debouncing of its
 * base class dropping rapid repeats.
 */
package com.yahoo.arrow.myfriends;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class CloseClickListener extends DebouncingOnClickListener {
  final FriendsFragment fragment;

  CloseClickListener(FriendsFragment friendsFragment) {
    fragment = friendsFragment;
  }

  @Override public void doClick(View view) {
    fragment.onCloseClick();
  }
}
