package com.yahoo.mobile.client.share.activity;

/**
 * A runnable that passes a url to the listener of SignInWebActivity.
 */
class SignInWebLoadRunnable implements Runnable {
    final SignInWebActivity activity;
    final String url;

    /**
     * Create a new runnable for the specified activity.
     * @param signInWebActivity The attached SignInWebActivity.
     * @param urlString Url string to pass on.
     */
    SignInWebLoadRunnable(SignInWebActivity signInWebActivity, String urlString) {
        activity = signInWebActivity;
        url = urlString;
    }


    @Override
    public void run() {
        // Uses the static accountListener, not any per-activity field, so it must be set by the
        // time this runs.
        SignInWebActivity.accountListener.handleUrl(url);
    }
}
