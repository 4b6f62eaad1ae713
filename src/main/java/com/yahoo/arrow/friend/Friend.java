/*
 * Holds one friend's profile and activity times, copied from a FriendBuilder into final fields.
 * equals compares the id, username, server timestamp, nickname and pictures. isSameState also
 * requires the same flag and activity times, so callers can tell a profile change from an activity
 * change. Natural ordering is by case-insensitive display name, and getLastActivityTime picks the
 * newest activity time, falling back to the server timestamp.
 */
package com.yahoo.arrow.friend;

import com.yahoo.arrow.friendui.StringUtils;
import com.yahoo.arrow.util.ToStringHelpers;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Friend implements Serializable, Comparable {
    private static final String TAG = Friend.class.getSimpleName();
    /**
     * Times are treated as seconds since the epoch and printed in the default time zone.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");

    final String username;
    final String id;
    final String nickname;
    final String largePic;
    final String smallPic;
    final boolean flagged;
    final long lastMessageTime;
    final long lastCallTime;
    final long lastEventTime;
    final long lastSeenTime;
    final long serverTimestamp;

    Friend(FriendBuilder builder) {
        username = builder.username;
        id = builder.id;
        nickname = builder.nickname;
        largePic = builder.largePic;
        smallPic = builder.smallPic;
        flagged = builder.flagged;
        lastMessageTime = builder.lastMessageTime;
        lastCallTime = builder.lastCallTime;
        lastEventTime = builder.lastEventTime;
        lastSeenTime = builder.lastSeenTime;
        serverTimestamp = builder.serverTimestamp;
    }

    private static String formatTimestamp(long timestamp) {
        // Scales seconds to milliseconds: 90 becomes new Date(90000), 90 seconds after the epoch.
        return DATE_FORMAT.format(new Date(1000l * timestamp));
    }

    public int compareNames(Friend another) {
        // Lowercasing with the default locale makes "alice" sort before "Bob". A null display
        // name, which happens when the nickname is blank and the username null, throws
        // NullPointerException.
        String friend1 = getDisplayName().toLowerCase();
        String friend2 = another.getDisplayName().toLowerCase();
        return friend1.compareTo(friend2);
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isSameState(Object o) {
        // Stricter than equals: once equals passes, the flag and the message, call, event and seen
        // times must match too.
        if (!equals(o)) {
            return false;
        }
        Friend friend = (Friend) o;
        return flagged == friend.flagged &&
                lastCallTime == friend.lastCallTime &&
                lastSeenTime == friend.lastSeenTime &&
                lastMessageTime == friend.lastMessageTime &&
                lastEventTime == friend.lastEventTime;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public long getLastCallTime() {
        return lastCallTime;
    }

    @Override
    public int compareTo(Object another) {
        return compareNames((Friend) another);
    }

    public long getLastEventTime() {
        return lastEventTime;
    }

    public String getDisplayName() {
        // A null or blank nickname falls back to the username, so nickname "  " with username
        // "bob" shows "bob".
        return StringUtils.isNullOrBlank(nickname) ? username : nickname;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Friend friend = (Friend) o;
        // id and username must be non-null on this object. flagged and the activity times are left
        // out here and checked by isSameState.
        if (!id.equals(friend.id)) return false;
        if (!username.equals(friend.username)) return false;
        if (serverTimestamp != friend.serverTimestamp) return false;
        if (nickname != null ? !nickname.equals(friend.nickname) : friend.nickname != null) return false;
        if (largePic != null ? !largePic.equals(friend.largePic) : friend.largePic != null) return false;
        if (smallPic != null ? !smallPic.equals(friend.smallPic) : friend.smallPic != null) return false;
        return true;
    }

    public long getLastSeenTime() {
        return lastSeenTime;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public int hashCode() {
        // Hashing only the id stays consistent with equals, because equal friends always share an
        // id.
        return id.hashCode();
    }

    public long getLastActivityTime() {
        // If the event, call and message times are all 0, the server timestamp is used; otherwise
        // the largest of the three wins. Event 0, call 30, message 20 gives 30; all three 0 with
        // server 50 gives 50. lastSeenTime plays no part.
        return lastEventTime == lastCallTime && lastCallTime == lastMessageTime && lastEventTime == lastMessageTime && lastEventTime == 0 ? serverTimestamp : Math.max(lastEventTime, Math.max(lastCallTime, lastMessageTime));
    }

    public long getServerTimestamp() {
        return serverTimestamp;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSmallPic() {
        return smallPic;
    }

    public String getLargePic() {
        return largePic;
    }

    @Override
    public String toString() {
        // Message and call times of 0 or less print "N/A". The server timestamp is always
        // formatted, so 0 prints the epoch.
        String lastMessage = lastMessageTime > 0 ? formatTimestamp(lastMessageTime) : "N/A";
        String lastCall = lastCallTime > 0 ? formatTimestamp(lastCallTime) : "N/A";
        return ToStringHelpers.toStringHelper("User")
                .add("mUsername", username)
                .add("nick", nickname)
                .add("serverTimestamp", formatTimestamp(serverTimestamp))
                .add("lastCall", lastCall)
                .add("lastMessage", lastMessage)
                .add("mId", id)
                .add("smallPic", smallPic)
                .add("largePic", largePic)
                .toString();
    }
}
