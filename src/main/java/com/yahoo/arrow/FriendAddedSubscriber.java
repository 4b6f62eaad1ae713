package com.yahoo.arrow;

import android.util.Pair;

import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.arrow.friend.Friend;
import com.yahoo.arrow.friend.FriendStatus;

import rx.Subscriber;

/**
 * Shows the result of an add request on the search screen while it is attached, and marks the
 * user as added when the request went through.
 */
class FriendAddedSubscriber extends Subscriber<Pair<Friend, FriendStatus>> {
    final SearchFragment fragment;
    final String errorMessage;
    final CrashReporter errorReporter;

    FriendAddedSubscriber(SearchFragment fragment, String errorMessage, CrashReporter errorReporter) {
        this.fragment = fragment;
        this.errorMessage = errorMessage;
        this.errorReporter = errorReporter;
    }

    @Override
    public void onNext(Pair<Friend, FriendStatus> result) {
        if (fragment.isAdded()) {
            fragment.friendDialogs.showAddContactResult(fragment.getActivity(),
                    result.first.getDisplayName(), result.second);
            if (result.second != FriendStatus.NONE) {
                fragment.onFriendLookup(result.first.getUsername(), true);
            }
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(SearchFragment.TAG, errorMessage + " " + e);
        errorReporter.reportException(e);
    }
}
