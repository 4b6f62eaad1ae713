/*
 * Builds PendingRequest items from the invites response, installs a new adapter with the
 * fragment's known nicknames, and then swaps the progress bar for the list or the empty text.
 */
package com.yahoo.arrow;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yahoo.arrow.network.api.JsonResponses;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Fills the pending list from the invites response; shows the empty text when there are none.
 */
class LoadPendingCallback extends Subscriber<JsonObject> {
    final PendingFriendsFragment fragment;
    final Activity activity;

    LoadPendingCallback(PendingFriendsFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onNext(JsonObject response) {
        List<PendingRequest> requests = new ArrayList<>();
        JsonArray invites = JsonResponses.getArray(response, "users");
        for (int i = 0; i < invites.size(); i++) {
            requests.add(PendingRequest.fromJson(invites.get(i).getAsJsonObject()));
        }
        // A fresh adapter replaces any earlier one, and assigning friendsAdapter is what lets
        // FriendsResponseCallback apply its matches.
        fragment.friendsAdapter = new PendingRequestAdapter(activity, fragment, requests);
        // Nicknames from idToName are applied before the adapter is shown, so the rows appear with
        // them at once.
        fragment.friendsAdapter.setNicknames(fragment.idToName);
        fragment.setListAdapter(fragment.friendsAdapter);
        fragment.mProgressBar.setVisibility(View.GONE);
        // For example, an empty users array gives zero requests, so the empty text shows and the
        // list stays blank.
        fragment.mNoFriends.setVisibility(requests.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.error("PendingFriendsFragment", "Loading requests failed: " + e);
        // On failure the progress bar is hidden and the empty text shown, so a failed load looks
        // like having no requests, and friendsAdapter keeps its earlier value.
        fragment.mProgressBar.setVisibility(View.GONE);
        fragment.mNoFriends.setVisibility(View.VISIBLE);
    }
}
