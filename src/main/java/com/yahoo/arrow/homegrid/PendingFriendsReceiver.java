package com.yahoo.arrow.homegrid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yahoo.arrow.RxSchedulers;

/**
 * A broadcast receiver that updates the HomeGrid information of pending friends.
 */
class PendingFriendsReceiver extends BroadcastReceiver {

    /** The bound activity. */
    final HomeGridActivity activity;

    /**
     * Creates a new pending friends receiver.
     *
     * @param activity the bound activity
     */
    PendingFriendsReceiver(HomeGridActivity activity) {
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is matched ignoring case, and every other broadcast is ignored.
        if (intent.getAction().compareToIgnoreCase("ARROW_BROADCAST_PENDING_FRIENDS_REQUEST") == 0) {
            // The subscription is kept in activity.subscriptions. Its result goes to
            // UsersCountCallback, which passes a count to the friend listeners.
            activity.subscriptions.add(RxSchedulers.applyIoSchedulers(
                    activity.friendService.getInvites())
                    .subscribe(new UsersCountCallback(activity, activity)));
        }
    }
}
