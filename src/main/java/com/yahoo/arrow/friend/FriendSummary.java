/*
 * Holds a friend's summary fields, built directly or through FriendSummaryBuilder, and sorts
 * summaries newest timestamp first.
 */
package com.yahoo.arrow.friend;

public class FriendSummary implements Comparable {
    final Long timestamp;
    final String id;
    final Long createdTime;
    final String nickname;
    final String username;
    final Integer rank;
    final boolean flagged;

    FriendSummary(FriendSummaryBuilder builder) {
        id = builder.id;
        createdTime = builder.createdTime;
        username = builder.username;
        timestamp = builder.timestamp;
        nickname = builder.nickname;
        rank = builder.rank;
        flagged = builder.flagged;
    }

    public FriendSummary(String id, Long createdTime, String username, Long timestamp, String nickname, Integer rank, boolean flagged) {
        this.id = id;
        this.createdTime = createdTime;
        this.username = username;
        this.timestamp = timestamp;
        this.nickname = nickname;
        this.rank = rank;
        this.flagged = flagged;
    }

    public int compareTimestamp(FriendSummary friend) {
        // The arguments are reversed to sort in descending order. With this at 10 and friend at 20
        // the result is positive, so the newer summary comes first. A null timestamp on either
        // side throws NullPointerException.
        return friend.timestamp.compareTo(timestamp);
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException when another is not a FriendSummary.
        return compareTimestamp((FriendSummary) another);
    }

    public Integer getRank() {
        return rank;
    }

    public boolean isFlagged() {
        return flagged;
    }
}
