/*
 * Handles the save button of the edit-nickname dialog. It reads the text field and, when the value
 * counts as changed, sends it through UserRequest with the network client and cache held by
 * FriendDialogs. The result is reported to the given Subscriber.
 */
package com.yahoo.arrow.friendui;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.AnalyticsEvent;
import com.yahoo.arrow.Logger;
import com.yahoo.arrow.UserRequest;
import com.yahoo.arrow.friend.Friend;

import rx.Subscriber;

class EditNicknameListener implements DialogInterface.OnClickListener {
    final FriendDialogs dialogs;
    final Friend friend;
    final EditText nicknameField;
    final Activity activity;
    final Subscriber callback;

    EditNicknameListener(FriendDialogs dialogs, Friend friend, EditText nicknameField, Activity activity, Subscriber callback) {
        this.dialogs = dialogs;
        this.friend = friend;
        this.nicknameField = nicknameField;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
		Logger.debugLines(FriendDialogs.TAG, "Done editing nickname for " + friend.getUsername());
        Analytics.logEvent(AnalyticsEvent.MY_FRIENDS_NICKNAME_CONFIRM);
        // Surrounding spaces are trimmed, so "  Bo " is sent as "Bo".
        String nickname = nicknameField.getText().toString().trim();
        // No request is made when StringUtils.isNotEqualOrBothBlank returns false for the new and
        // current nickname.
        if (StringUtils.isNotEqualOrBothBlank(nickname, friend.getNickname())) {
            UserRequest.send(friend, nickname, dialogs.networkClient, dialogs.friendsManager, activity, callback);
        }
    }
}
