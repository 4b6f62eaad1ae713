package com.yahoo.arrow;

/**
 * An address-book contact whose phone number matched a user: the name from the address book, the
 * user's id and username, and the small profile picture url.
 */
public class Contact {
    private final String name;
    private final String id;
    private final String username;
    private final String avatarUrl;

    public Contact(String name, String id, String username, String avatarUrl) {
        this.name = name;
        this.id = id;
        this.username = username;
        this.avatarUrl = avatarUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * The first word of the address-book name, or the whole name when it has one word.
     */
    public String getFirstName() {
        return name == null ? null : name.trim().split("\\s+")[0];
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
