package com.yahoo.mobile.client.android.snoopy;

import java.util.UUID;

/**
 * The session started by Snoopy.startSession, identified by a random id.
 */
class SessionTracker {
	private final String id;
	final String spaceId;
	final String secondaryId;

	SessionTracker(final String spaceId, final String secondaryId) {
		this.spaceId = spaceId;
		this.secondaryId = secondaryId;
		this.id = UUID.randomUUID().toString();
	}

	String getId() {
		return id;
	}
}
