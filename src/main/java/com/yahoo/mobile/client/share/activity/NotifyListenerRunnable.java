/*
 * Runnable that carries a result type and message to the static accountListener of
 * SignInWebActivity, so the report can be handed to whatever runs it.
 */
package com.yahoo.mobile.client.share.activity;

/**
 * Tells the web sign-in's listener how the screen ended.
 */
class NotifyListenerRunnable implements Runnable {
    final SignInWebActivity activity;
    final int type;
    final String message;

    NotifyListenerRunnable(SignInWebActivity activity, int type, String message) {
        this.activity = activity;
        this.type = type;
        this.message = message;
    }

    @Override
    public void run() {
        // The listener is static and may be unset; the result is then dropped without notice.
        if (SignInWebActivity.accountListener != null) {
            SignInWebActivity.accountListener.onResult(type, message);
        }
    }
}
