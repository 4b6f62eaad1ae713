/*
 * Click handler for the cancel button of the network sign-in dialog. It only dismisses the dialog,
 * so the activity stays where it was and nothing is reported.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Network sign-in dialog: closes it.
 */
class BrowserAuthCancelListener implements View.OnClickListener {
    final BaseAccountActivity activity;
    final Dialog dialog;

    BrowserAuthCancelListener(BaseAccountActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
