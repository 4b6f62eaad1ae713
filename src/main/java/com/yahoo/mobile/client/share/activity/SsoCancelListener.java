package com.yahoo.mobile.client.share.activity;

import android.content.DialogInterface;

/**
 * A listener that cancels the auth task of a SSOActivity when a dialog is cancelled.
 */
class SsoCancelListener implements DialogInterface.OnCancelListener {
    final SSOActivity activity;

    SsoCancelListener(SSOActivity activity) {
        this.activity = activity;
    }


    /**
     * Cancels the task authTask holds at cancel time, so authTask must already be set.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancel this authTask
        activity.authTask.cancel(true);
    }
}
