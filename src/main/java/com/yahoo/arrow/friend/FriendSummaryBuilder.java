/*
 * Copies an existing FriendSummary so that a new one can be built with a different flagged value.
 * No other field has a setter, and build passes this builder to the FriendSummary constructor.
 */
package com.yahoo.arrow.friend;

public class FriendSummaryBuilder {
    String id;
    String username;
    String nickname;
    Integer rank;
    Long createdTime;
    Long timestamp;
    boolean flagged;

    public FriendSummaryBuilder(FriendSummary summary) {
        id = summary.id;
        username = summary.username;
        nickname = summary.nickname;
        rank = summary.rank;
        createdTime = summary.createdTime;
        timestamp = summary.timestamp;
        flagged = summary.flagged;
    }

    public FriendSummary build() {
        return new FriendSummary(this);
    }

    public FriendSummaryBuilder setFlagged(boolean flagged) {
        this.flagged = flagged;
        return this;
    }
}
