/*
 * Subscriber for the result of adding a contact. It receives a friend paired with its status and,
 * while the fragment is attached, shows the add-contact result dialog with the friend's display
 * name.
 */
package com.yahoo.arrow.homegrid;

import android.util.Pair;

import com.yahoo.arrow.LoggingSubscriber;
import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.arrow.friend.Friend;
import com.yahoo.arrow.friend.FriendStatus;

class FriendPairSubscriber extends LoggingSubscriber<Pair<Friend, FriendStatus>> {
    final HomeGridFragment fragment;

    FriendPairSubscriber(HomeGridFragment fragment, String subscriberName, CrashReporter crashReporter) {
        super(subscriberName, crashReporter);
        this.fragment = fragment;
    }

    @Override
    public void onNext(Pair<Friend, FriendStatus> friendData) {
        if (fragment.isAdded()) {
            // The search is reset for every status except NONE. The result dialog is shown either
            // way.
            if (friendData.second != FriendStatus.NONE) {
                fragment.resetSearch();
            }

            fragment.dialogFactory.showAddContactResult(fragment.getActivity(),
                    friendData.first.getDisplayName(), friendData.second);
        }
    }
}
