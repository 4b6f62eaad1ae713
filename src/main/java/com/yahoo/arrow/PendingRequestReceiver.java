/*
 * On each broadcast it fetches the invites on IO schedulers and hands the result to a new
 * LoadPendingCallback. The subscription is added to the fragment's subscriptions.
 */
package com.yahoo.arrow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A new friend request arrived: loads the pending list again.
 */
class PendingRequestReceiver extends BroadcastReceiver {
    final PendingFriendsFragment fragment;

    PendingRequestReceiver(PendingFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.subscriptions.add(
                RxSchedulers.applyIoSchedulers(fragment.friendsService.getInvites())
                        .subscribe(new LoadPendingCallback(fragment, fragment.getActivity())));
    }
}
