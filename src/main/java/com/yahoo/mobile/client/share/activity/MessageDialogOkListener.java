/*
 * Click handler for the single OK button of the dialog that MessageDialogRunnable builds; a click
 * dismisses that dialog and does nothing more.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Dialog;
import android.view.View;

class MessageDialogOkListener implements View.OnClickListener {
    final MessageDialogRunnable parent;
    final Dialog dialog;

    MessageDialogOkListener(MessageDialogRunnable messageDialogRunnable,
            Dialog messageDialog) {
        parent = messageDialogRunnable;
        dialog = messageDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
