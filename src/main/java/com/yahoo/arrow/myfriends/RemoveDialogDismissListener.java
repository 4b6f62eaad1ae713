/*
 * Clears the fragment's selected friend whenever the remove dialog is dismissed, ending the
 * selection made by onFriendSelected.
 */
package com.yahoo.arrow.myfriends;

import android.content.DialogInterface;

class RemoveDialogDismissListener implements DialogInterface.OnDismissListener {
  final FriendsFragment fragment;

  RemoveDialogDismissListener(FriendsFragment friendsFragment) {
    fragment = friendsFragment;
  }

  @Override public void onDismiss(DialogInterface dialog) {
    fragment.selectedFriend = null;
  }
}
