package com.yahoo.arrow.search;

/**
 * Kinds of SearchTextChangeEvent. Only MATCHES_UNADDED_USER events carry a user.
 */
public enum SearchEventType {
	// When the text changes in UI, generate this event
	TEXT_CHANGED,
	// When dispatching the lookup query
	DISPATCHING_QUERY,
	// Matches the current user.
	MATCHES_SELF,
	// Already a friend.
	MATCHES_FRIEND,
	// Exact match to a non-friend.
	MATCHES_UNADDED_USER,
	// Query did not match anyone.
	NO_MATCH,
    // Query contained invalid characters.
    INVALID_USERNAME,
}
