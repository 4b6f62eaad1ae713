/*
 * Sends the server's reply to one accept-or-ignore action on a pending request into that request's
 * row status text. A reply that reports failure goes through onError, the same path as a transport
 * error, so both end with the error text. A successful ACCEPT first saves the user through the
 * fragment's repository, stamped with the clock's time, and then sets the status text.
 */
package com.yahoo.arrow;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yahoo.arrow.network.api.JsonResponses;
import com.yahoo.arrow.network.api.RelationshipAction;

import rx.Subscriber;

/**
 * Outcome of accepting or ignoring one pending request. An accepted request that the server
 * confirms is stored as a friend; the row's status text tells what happened.
 */
class ActionResponseCallback extends Subscriber<JsonObject> {
    final PendingFriendsFragment fragment;
    final Activity activity;
    final String id;
    final String username;
    final String smallPicUrl;
    final String largePicUrl;
    final RelationshipAction action;
    final TextView statusView;
    final Clock clock;

    ActionResponseCallback(PendingFriendsFragment fragment, Activity activity, String id, String username,
                           String smallPicUrl, String largePicUrl, RelationshipAction action,
                           TextView statusView, Clock clock) {
        this.fragment = fragment;
        this.activity = activity;
        this.id = id;
        this.username = username;
        this.smallPicUrl = smallPicUrl;
        this.largePicUrl = largePicUrl;
        this.action = action;
        this.statusView = statusView;
        this.clock = clock;
    }

    @Override
    public void onNext(JsonObject response) {
        // A reply that arrives but reports failure becomes an exception carrying the server's
        // error message, so it is logged and shown like a network error.
        if (!JsonResponses.isSuccess(response)) {
            onError(new IllegalStateException(JsonResponses.getErrorMessage(response)));
            return;
        }
        if (action == RelationshipAction.ACCEPT) {
            // Both time arguments take this one reading, so the saved contact's two timestamps
            // match.
            long now = clock.currentTimeMillis();
            fragment.userRepository.saveContact(id, username, null, smallPicUrl, largePicUrl, now, now);
            statusView.setText(R.string.friend_added);
        } else {
            statusView.setText(R.string.pending_ignored);
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.error("PendingFriendsFragment", "Request " + action + " failed: " + e);
        statusView.setText(R.string.arrow_error);
    }
}
