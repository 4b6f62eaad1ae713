/*
 * Orders friends for the home grid with flagged and recently active friends first.
 */
package com.yahoo.arrow.homegrid;

import com.yahoo.arrow.util.Comparison;
import com.yahoo.arrow.friend.Friend;

import java.util.Comparator;

/**
 * A Friend comparator, sorts by
 * - flagged state
 * - activity timestamp
 * - display name
 */
final class FriendComparator implements Comparator<Friend> {
    public int compareFriends(Friend friend1, Friend friend2) {
        long leftTimestamp = friend1.getLastActivityTime();
        long rightTimestamp = friend2.getLastActivityTime();

        // Passing friend2 before friend1 in the first two keys makes them descending. A flagged
        // friend (true) sorts first, and timestamps 200 and 100 put the 200 friend first. Ties
        // fall through to lowercase display names in ascending order.
        return Comparison.equal()
                .compare(Boolean.valueOf(friend2.isFlagged()), Boolean.valueOf(friend1.isFlagged()))
                .compare(rightTimestamp, leftTimestamp)
                .compare(friend1.getDisplayName().toLowerCase(), friend2.getDisplayName().toLowerCase())
                .sign();
    }

    @Override
    public int compare(Friend object1, Friend object2) {
        return compareFriends(object1, object2);
    }
}
