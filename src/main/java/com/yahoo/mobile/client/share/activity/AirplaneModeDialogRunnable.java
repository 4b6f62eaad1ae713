package com.yahoo.mobile.client.share.activity;

/**
 * A runnable wrapper around showing the airplane mode view.
 */
class AirplaneModeDialogRunnable implements Runnable {
    final SSOActivity activity;

    /**
     * Create a new airplane mode dialog wrapper.
     * @param activity The SSOActivity to which this is attached.
     */
    AirplaneModeDialogRunnable(SSOActivity activity) {
        this.activity = activity;
    }


    /**
     * Creates and shows a Dialog, so it must run on the UI thread.
     */
    @Override
    public void run() {
        activity.showAirplaneModeDialog();
    }
}
