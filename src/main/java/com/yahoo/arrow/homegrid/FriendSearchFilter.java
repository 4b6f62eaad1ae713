/*
 * Query matcher for the friend list. A friend matches when its display name or username contains
 * the normalized query, ignoring case.
 */
package com.yahoo.arrow.homegrid;

import com.yahoo.arrow.friend.Friend;
import com.yahoo.arrow.friendui.StringUtils;

class FriendSearchFilter implements QueryMatcher<Friend> {
    final HomeGridFragment fragment;

    FriendSearchFilter(HomeGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean matches(Friend item, String normalizedQuery) {
        return (StringUtils.containsIgnoreCase(item.getDisplayName(), normalizedQuery)
                || StringUtils.containsIgnoreCase(item.getUsername(), normalizedQuery));
    }

    @Override
    public boolean isExtension(String searchInput, String normalizedQuery) {
        return StringUtils.containsIgnoreCase(searchInput, normalizedQuery);
    }
}
