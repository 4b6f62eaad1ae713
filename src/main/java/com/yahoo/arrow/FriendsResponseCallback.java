/*
 * Receives the server's match of address-book numbers and, on success, passes the reply and the
 * addresses map to the fragment's populateUsers.
 */
package com.yahoo.arrow;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.yahoo.arrow.network.api.JsonResponses;

import java.util.Map;

import rx.Subscriber;

/**
 * Matched address-book numbers: the requests from those users show the address-book name.
 */
class FriendsResponseCallback extends Subscriber<JsonObject> {
    final PendingFriendsFragment fragment;
    final Activity activity;
    final Map<String, String> addresses;

    FriendsResponseCallback(PendingFriendsFragment fragment, Activity activity, Map<String, String> addresses) {
        this.fragment = fragment;
        this.activity = activity;
        this.addresses = addresses;
    }

    @Override
    public void onNext(JsonObject response) {
        // friendsAdapter is set by LoadPendingCallback once the pending list loads. A reply that
        // arrives before that, or one that reports failure, is dropped without retry.
        if (JsonResponses.isSuccess(response) && fragment.friendsAdapter != null) {
            fragment.populateUsers(response, addresses);
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // A failed match is only logged, and the list keeps the names it had.
        Logger.error("PendingFriendsFragment", "Contact match failed: " + e);
    }
}
