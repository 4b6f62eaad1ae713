/*
 * Rx action that passes each emitted change list to the fragment's updateFriendList.
 */
package com.yahoo.arrow.homegrid;

import com.yahoo.arrow.cache.Change;
import com.yahoo.arrow.friend.Friend;

import java.util.List;

class SearchResultsAction implements rx.functions.Action1 {
    final HomeGridFragment fragment;

    SearchResultsAction(HomeGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object changelist) {
        // The raw Object is cast to List without a check, so an emission that is not a list throws
        // ClassCastException here.
        onResults((List) changelist);
    }

    public void onResults(List<Change<Friend>> changelist) {
        fragment.updateFriendList(changelist);
    }
}
