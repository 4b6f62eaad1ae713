package com.yahoo.arrow.homegrid;

/** A refresh task for the HomeGrid activity. */
class ActivityRefreshTask implements Runnable {

    /** The bound activity. */
    final HomeGridActivity activity;

    /**
     * Creates a refresh task.
     *
     * @param activity the bound activity
     */
    ActivityRefreshTask(HomeGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The refresh is skipped entirely while the window lacks focus. Nothing is queued for
        // later.
        if (activity.hasWindowFocus) {
            activity.friendDialogs.showRateAppDialog(activity);
        }
    }
}
