package com.yahoo.arrow;

import com.yahoo.arrow.friend.FriendStatus;

import c.a.d.b_2;
import c.n;

/**
 * On error, tells the user the contact was not added, but only while the fragment is attached.
 */
class SearchFragmentCallback extends n<b_2> {

    final SearchFragment fragment;

    SearchFragmentCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(b_2 response) {
        Analytics.logEvent(AnalyticsEvent.ADDFRIENDS_ADD_TAP);
        fragment.searchService.searchUser(fragment.searchResult);
    }

    @Override
    public void a() {

    }

    @Override
    public void a(Throwable e) {
        Logger.error(SearchFragment.TAG, "Error: " + e);
        // A detached fragment has no activity to show the result in; a null searchResult has no
        // name to show.
        if (fragment.isAdded() && fragment.searchResult != null) {
            fragment.featureFlags.showAddContactResult(fragment.getActivity(), fragment.searchResult.getName(), FriendStatus.NONE);
        }
    }
}
