package com.yahoo.arrow.homegrid;

/**
 * A listener interface for being notified when the user count changes.
 */
public interface OnUserCountListener {

    /**
     * Called when user count changes.
     *
     * @param userCount the user count
     */
    void onUserCountChanged(int userCount);
}
