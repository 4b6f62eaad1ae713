/*
 * Handles the remove button of the remove-friend dialog. It logs and records the confirm event,
 * deletes the friend from the local cache and cancels its notification. It then asks the server to
 * remove the relationship and hands the reply to RemoveFriendCallback.
 */
package com.yahoo.arrow.friendui;

import android.app.Activity;
import android.content.DialogInterface;

import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.AnalyticsEvent;
import com.yahoo.arrow.Logger;
import com.yahoo.arrow.friend.Friend;
import com.yahoo.arrow.gcm.GcmIntentService;
import com.yahoo.arrow.network.api.RelationshipAction;

class RemoveFriendListener implements DialogInterface.OnClickListener {
    final FriendDialogs dialogs;
    final Friend friend;
    final Activity activity;

    RemoveFriendListener(FriendDialogs dialogs, Friend friend, Activity activity) {
        this.dialogs = dialogs;
        this.friend = friend;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
		Logger.debugLines(FriendDialogs.TAG, "Deleting friend " + friend.getDisplayName());
        Analytics.logEvent(AnalyticsEvent.MY_FRIENDS_REMOVE_FRIEND_CONFIRM);
		// Local deletion and the notification cancel happen before the request and don't wait for
		// it, so they stand even when the server later reports an error.
		dialogs.friendsManager.deleteContact(friend.getId());
		GcmIntentService.cancelNotification(activity, friend.getId());
        dialogs.networkClient.updateRelationship(friend.getId(), RelationshipAction.REMOVE, null)
                .subscribe(new RemoveFriendCallback(this));
    }
}
