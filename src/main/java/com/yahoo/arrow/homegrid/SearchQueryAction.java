/*
 * Rx action that redraws list rows for a query string. A null query redraws the whole adapter,
 * while any other query redraws only the matching contact's row.
 */
package com.yahoo.arrow.homegrid;

import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.friend.Friend;

class SearchQueryAction implements rx.functions.Action1 {
    final HomeGridFragment fragment;

    SearchQueryAction(HomeGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object query) {
        handleQuery((String) query);
    }

    public void handleQuery(String query) {
        if (query == null) {
            fragment.friendsAdapter.notifyDataSetChanged();
        } else {
            // The query is normalized and looked up as a contact. Nothing is redrawn when no
            // contact is found or when friendList does not hold it (index -1).
            Friend changedFriend = fragment.friendRepository.getContact(DbCache.normalize(query));
            if (changedFriend != null) {
                int targetPosition = fragment.friendList.indexOfMatched(changedFriend);
                if (targetPosition != -1) {
                    fragment.friendsAdapter.notifyItemChanged(targetPosition);
                }
            }
        }
    }
}
