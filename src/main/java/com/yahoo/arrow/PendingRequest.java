package com.yahoo.arrow;

import com.google.gson.JsonObject;

/**
 * One incoming friend request: the asking user's id, username and profile picture urls.
 */
public class PendingRequest {
    private final String id;
    private final String username;
    private final String smallPicUrl;
    private final String largePicUrl;

    public PendingRequest(String id, String username, String smallPicUrl, String largePicUrl) {
        this.id = id;
        this.username = username;
        this.smallPicUrl = smallPicUrl;
        this.largePicUrl = largePicUrl;
    }

    /**
     * Reads one entry of the invites list: {"user": {"id", "username", "profilePic": {"small", "large"}}}.
     */
    public static PendingRequest fromJson(JsonObject invite) {
        JsonObject user = invite.getAsJsonObject("user");
        JsonObject pic = user.has("profilePic") ? user.getAsJsonObject("profilePic") : null;
        return new PendingRequest(user.get("id").getAsString(), user.get("username").getAsString(),
                pic != null ? pic.get("small").getAsString() : null,
                pic != null ? pic.get("large").getAsString() : null);
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getSmallPicUrl() {
        return smallPicUrl;
    }

    public String getLargePicUrl() {
        return largePicUrl;
    }
}
