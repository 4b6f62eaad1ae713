/*
 * Subscribes to add-button clicks. Each click logs an analytics event and passes the fragment's
 * current searchResult to searchService.searchUser.
 */
package com.yahoo.arrow;

import com.yahoo.arrow.friend.FriendStatus;

import rx.Subscriber;
import rx.android.view.OnClickEvent;

class SearchFragmentCallback extends Subscriber<OnClickEvent> {

    final SearchFragment fragment;

    SearchFragmentCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(OnClickEvent response) {
        Analytics.logEvent(AnalyticsEvent.ADDFRIENDS_ADD_TAP);
        fragment.searchService.searchUser(fragment.searchResult);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Logger.error(SearchFragment.TAG, "Error: " + e);
        // The dialog needs an attached fragment for getActivity, and a non-null result for the
        // display name; it then reports the add as status NONE.
        if (fragment.isAdded() && fragment.searchResult != null) {
            fragment.friendDialogs.showAddContactResult(fragment.getActivity(), fragment.searchResult.getDisplayName(), FriendStatus.NONE);
        }
    }
}
