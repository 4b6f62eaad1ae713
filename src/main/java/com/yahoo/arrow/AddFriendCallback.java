package com.yahoo.arrow;

import android.content.Context;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.yahoo.arrow.friend.Friend;
import com.yahoo.arrow.friend.FriendStatus;
import com.yahoo.arrow.network.api.JsonResponses;

import rx.Subscriber;

/**
 * Hands the outcome of an add request on to the searcher's result stream: the relationship the
 * server reports, or NONE when the request failed.
 */
class AddFriendCallback extends Subscriber<JsonObject> {
    final ContactSearcher searcher;
    final Context context;
    final Friend friend;

    AddFriendCallback(ContactSearcher searcher, Context context, Friend friend) {
        this.searcher = searcher;
        this.context = context;
        this.friend = friend;
    }

    @Override
    public void onNext(JsonObject response) {
        FriendStatus status = JsonResponses.isSuccess(response)
                ? JsonResponses.getInverseRelationship(response) : FriendStatus.NONE;
        searcher.resultsSubject.onNext(Pair.create(friend, status));
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(ContactSearcher.TAG, "Error adding friend: " + e);
        searcher.resultsSubject.onNext(Pair.create(friend, FriendStatus.NONE));
    }
}
