/*
 * Value object that describes one step of a username search: what happened, for which text, and,
 * for an exact non-friend match, which user. Instances come only from the static factories, one
 * per SearchEventType, and never change after creation.
 */
package com.yahoo.arrow.search;

import com.yahoo.arrow.friend.Friend;

public class SearchTextChangeEvent {
	// Name of the event
	private SearchEventType type;
	
	// Corresponding search text
	private String correspondingText;
	
	// Corresponding user that goes with the event
	private Friend user;
	
	/**
	 * Leaves user null; every factory except matchesUnaddedUser goes through here.
	 */
	private SearchTextChangeEvent(SearchEventType type, String searchText)
	{
		this(type, searchText, null);
	}
	
	private SearchTextChangeEvent(SearchEventType type, String searchText, Friend user)
	{
		this.type = type;
		this.user = user;
		this.correspondingText = searchText;
	}

	public static SearchTextChangeEvent textChanged(String searchText) {
		return new SearchTextChangeEvent(SearchEventType.TEXT_CHANGED, searchText);
	}
	
	/**
	 * The only factory that carries a Friend, so getUser is non-null only when the caller passed
	 * one here.
	 */
	public static SearchTextChangeEvent matchesUnaddedUser(String searchText, Friend user) {
		return new SearchTextChangeEvent(SearchEventType.MATCHES_UNADDED_USER, searchText, user);
	}
	
	public static SearchTextChangeEvent dispatchingQuery(String correspondingText) {
		return new SearchTextChangeEvent(SearchEventType.DISPATCHING_QUERY, correspondingText);
	}
	
    public static SearchTextChangeEvent matchesSelf(String correspondingText) {
    	return new SearchTextChangeEvent(SearchEventType.MATCHES_SELF, correspondingText);
    }

    public static SearchTextChangeEvent matchesFriend(String correspondingText) {
        return new SearchTextChangeEvent(SearchEventType.MATCHES_FRIEND, correspondingText);
    }

    public static SearchTextChangeEvent noMatch(String correspondingText) {
        return new SearchTextChangeEvent(SearchEventType.NO_MATCH, correspondingText);
    }

	public static SearchTextChangeEvent invalidUsername(String correspondingText) {
		return new SearchTextChangeEvent(SearchEventType.INVALID_USERNAME, correspondingText);
	}
	
	public SearchEventType getType() {
		return type;
	}
	
	/**
	 * The text this event refers to, passed through unchanged; it is null if the caller passed
	 * null.
	 */
	public String getCorrespondingText() {
		return correspondingText;
	}
	
	public Friend getUser() {
		return user;
	}
	
	/**
	 * A null text or user prints as the word null, and the Friend's own toString supplies the user
	 * part.
	 */
	@Override
	public String toString() {
		return "SearchTextChangeEvent{" +
				"type=" + type +
				", correspondingText=" + correspondingText +
				", user=" + user +
				"}";
	}
}
