/*
 * Clears the fragment's selected friend whenever the nickname dialog is dismissed, ending the
 * selection made by onFriendSelected.
 */
package com.yahoo.arrow.myfriends;

import android.content.DialogInterface;

class NicknameDialogDismissListener implements DialogInterface.OnDismissListener {
  final FriendsFragment fragment;

  NicknameDialogDismissListener(FriendsFragment friendsFragment) {
    fragment = friendsFragment;
  }

  @Override public void onDismiss(DialogInterface dialog) {
    fragment.selectedFriend = null;
  }
}
