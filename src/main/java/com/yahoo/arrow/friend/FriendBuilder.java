/*
 * Collects field values for a Friend, either from a username and id or by copying an existing
 * Friend; build passes this builder to the Friend constructor, which copies every value.
 */
package com.yahoo.arrow.friend;

/**
 * id is fixed at construction. Every other field starts as null, false or 0 until set (username
 * as given), and setters return this for chaining.
 */
public class FriendBuilder {
    /**
     * Not final, unlike id, so setUsername can replace the value given at construction.
     */
    String username;
    final String id;
    String nickname;
    String largePic;
    String smallPic;
    boolean flagged;
    long lastMessageTime;
    long lastCallTime;
    long lastEventTime;
    long lastSeenTime;
    long serverTimestamp;

    /**
     * Copies every field so that one can be changed and the Friend rebuilt. new
     * FriendBuilder(f).setFlagged(true).build() equals f, because flagged is not part of equals,
     * yet isSameState with f returns false.
     */
    public FriendBuilder(Friend friend) {
        username = friend.username;
        id = friend.id;
        nickname = friend.nickname;
        largePic = friend.largePic;
        smallPic = friend.smallPic;
        flagged = friend.flagged;
        lastMessageTime = friend.lastMessageTime;
        lastCallTime = friend.lastCallTime;
        lastEventTime = friend.lastEventTime;
        lastSeenTime = friend.lastSeenTime;
        serverTimestamp = friend.serverTimestamp;
    }

    public FriendBuilder(String username, String id) {
        this.username = username;
        this.id = id;
    }

    public Friend build() {
        // No validation happens, and each call makes a new Friend that later setter calls do not
        // affect. Friend.equals and hashCode need a non-null id and username.
        return new Friend(this);
    }

    public FriendBuilder setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
        return this;
    }

    public FriendBuilder setUsername(String username) {
        this.username = username;
        return this;
    }

    public FriendBuilder setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }


    public FriendBuilder setFlagged(boolean flagged) {
        this.flagged = flagged;
        return this;
    }

    public FriendBuilder setLastCallTime(long lastCallTime) {
        this.lastCallTime = lastCallTime;
        return this;
    }

    public FriendBuilder setLargePic(String largePic) {
        this.largePic = largePic;
        return this;
    }

    public FriendBuilder setLastEventTime(long lastEventTime) {
        this.lastEventTime = lastEventTime;
        return this;
    }

    public FriendBuilder setSmallPic(String smallPic) {
        this.smallPic = smallPic;
        return this;
    }

    public FriendBuilder setLastSeenTime(long lastSeenTime) {
        this.lastSeenTime = lastSeenTime;
        return this;
    }

    public FriendBuilder setServerTimestamp(long serverTimestamp) {
        this.serverTimestamp = serverTimestamp;
        return this;
    }
}
