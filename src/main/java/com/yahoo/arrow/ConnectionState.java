/*
 * Pairs each call state with the string resource shown for it; getStatusText resolves that
 * resource against a Context.
 */
package com.yahoo.arrow;

import android.content.Context;

/**
 * The states of a video call, as the chat screen shows them. NONE shows no text.
 */
public enum ConnectionState {
    /**
     * Zero is not a valid resource id, so it marks a state without text; getStatusText returns an
     * empty string for it instead of calling getString.
     */
    NONE(0),
    STARTING_VIDEO(R.string.call_status_starting_video),
    LOCAL_STREAM_STARTED(R.string.call_status_local_stream_started),
    STILL_CONNECTING(R.string.call_status_still_connecting),
    CONNECTED(R.string.call_status_connected),
    PENDING_REQUEST(R.string.call_status_pending_request),
    CANT_BE_REACHED(R.string.call_status_cant_be_reached),
    PROBLEM_CONNECTING(R.string.call_status_problem_connecting),
    DISCONNECTED(R.string.call_status_disconnected),
    LEFT_THE_ROOM(R.string.call_status_left_the_room),
    NO_INTERNET_CONNECTION(R.string.call_status_no_internet_connection);

    private final int statusTextId;

    ConnectionState(int statusTextId) {
        this.statusTextId = statusTextId;
    }

    public String getStatusText(Context context) {
        return statusTextId == 0 ? "" : context.getString(statusTextId);
    }
}
