/*
 * Handles a choice in the friend options dialog built by showFriendOptions, opening the nickname
 * or remove dialog for the fragment's selected friend.
 */
package com.yahoo.arrow.myfriends;

import android.content.DialogInterface;

import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.AnalyticsEvent;
import com.yahoo.arrow.Logger;

class FriendOptionsClickListener implements DialogInterface.OnClickListener {
  final FriendsFragment fragment;

  FriendOptionsClickListener(FriendsFragment friendsFragment) {
    fragment = friendsFragment;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    // The dismiss listeners of the nickname and remove dialogs clear selectedFriend, so a null
    // here is reported as an error and nothing opens.
    if (fragment.selectedFriend == null) {
      String logMessage = "The last selected user is null, which shouldn't be possible.";
      Logger.error(FriendsFragment.LOG_TAG, logMessage);
      fragment.errorReporter.reportException(new IllegalStateException(logMessage));
      return;
    }

    // which follows the choices array order in showFriendOptions: 0 is edit nickname, 1 is remove,
    // and other values are ignored.
    switch (which) {
      case 0:
        Analytics.logEvent(AnalyticsEvent.MY_FRIENDS_NICKNAME_TAP);
        fragment.showNicknameDialog(fragment.selectedFriend);
        break;

      case 1:
        Analytics.logEvent(AnalyticsEvent.MY_FRIENDS_REMOVAL_TAP);
        fragment.showRemoveDialog(fragment.selectedFriend);
        break;
    }
  }
}
