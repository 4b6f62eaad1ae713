/*
 * Kinds of event Snoopy records, including the start and end of timed events.
 */
package com.yahoo.mobile.client.android.snoopy;

public enum EventType {
	STANDARD,
	SCREENVIEW,
	LIFECYCLE,
	TIMED_START,
	TIMED_END
}
