package com.yahoo.mobile.client.share.activity;

import android.app.Dialog;
import android.view.View;

/**
 * A listener that is triggered when cancel of session expired dialog is clicked.
 */
class SessionExpiredCancelListener implements View.OnClickListener {
    final SessionExpiredDialogRunnable parent;
    /**
     * The dialog this button closes.
     */
    final Dialog dialog;

    /**
     * Create a new cancel listener for the session expiry dialog.
     * @param sessionExpiredDialogRunnable The parent SessionExpiredDialogRunnable.
     * @param sessionExpiredDialog The session expired dialog closed on cancel.
     */
    SessionExpiredCancelListener(SessionExpiredDialogRunnable sessionExpiredDialogRunnable,
            Dialog sessionExpiredDialog) {
        parent = sessionExpiredDialogRunnable;
        dialog = sessionExpiredDialog;
    }


    /**
     * Only closes the dialog, so no sign in or upgrade starts and the activity state is left as it
     * was.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
