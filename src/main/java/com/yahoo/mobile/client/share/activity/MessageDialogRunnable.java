/*
 * Each run builds and shows a new one-button dialog for the stored message on the given
 * SSOActivity, whose OK button is wired to MessageDialogOkListener to dismiss it.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Dialog;

import com.yahoo.mobile.client.android.account.R;
import com.yahoo.mobile.client.share.accountmanager.DialogUtils;

class MessageDialogRunnable implements Runnable {
    final SSOActivity activity;
    final String message;

    MessageDialogRunnable(SSOActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }


    @Override
    public void run() {
        Dialog messageDialog = new Dialog(activity);
        DialogUtils.setupSingleButtonDialog(messageDialog, message,
                                activity.getString(R.string.account_ok),
                                new MessageDialogOkListener(this, messageDialog));
        // Back presses and touches outside the dialog do not close it, so the user closes it with
        // the OK button.
        messageDialog.setCancelable(false);
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.show();
    }
}
