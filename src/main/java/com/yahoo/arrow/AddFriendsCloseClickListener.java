/*
 * Click listener that passes a debounced click on to its AddFriendsActivity's onClose.
 */
package com.yahoo.arrow;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AddFriendsCloseClickListener extends DebouncingOnClickListener {

  final AddFriendsActivity activity;

  AddFriendsCloseClickListener(AddFriendsActivity theActivity) {
    activity = theActivity;
  }

  /**
   * Reached through the debouncing base class's onClick, not called directly.
   */
  @Override
  public void doClick(View v) {
    activity.onClose();
  }

}
