package com.yahoo.arrow.homegrid;

/**
 * A listener interface for being notified on visibility changes in a view.
 */
public interface OnVisibilityListener {

    /**
     * Called when the visibility changes.
     *
     * @param visibility the new visibility state
     */
    void onVisibilityChanged(boolean visibility);
}
