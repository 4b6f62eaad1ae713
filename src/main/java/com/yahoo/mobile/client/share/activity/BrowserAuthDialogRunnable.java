package com.yahoo.mobile.client.share.activity;

/**
 * A runnable wrapper around showing the browser authentication dialog.
 */
class BrowserAuthDialogRunnable implements Runnable {
    final SSOActivity activity;

    /**
     * Create a new browser auth dialog wrapper.
     * @param activity SSOActivity to which this is attached.
     */
    BrowserAuthDialogRunnable(SSOActivity activity) {
        this.activity = activity;
    }


    /**
     * Creates and shows a Dialog, so it must run on the UI thread.
     */
    @Override
    public void run() {
        activity.showBrowserAuthDialog();
    }

}
