/*
 * Receives the server reply to a remove-friend request. When JsonResponses reports no success, it
 * posts an ErrorToastRunnable to the UI thread, because the subscription may deliver on another
 * thread.
 */
package com.yahoo.arrow.friendui;

import com.google.gson.JsonObject;
import com.yahoo.arrow.network.api.JsonResponses;

import rx.Subscriber;

class RemoveFriendCallback extends Subscriber<JsonObject> {
    /**
     * Gives ErrorToastRunnable its path to the context.
     */
    final RemoveFriendListener parent;

    RemoveFriendCallback(RemoveFriendListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(JsonObject jsonObject) {
        if (!JsonResponses.isSuccess(jsonObject)) {
            com.yahoo.mobile.client.share.util.ThreadUtils.runOnUiThread(new ErrorToastRunnable(this, jsonObject));
        }
    }

    @Override
    public void onError(Throwable throwable) {

    }
}
