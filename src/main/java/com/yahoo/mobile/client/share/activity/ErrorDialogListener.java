package com.yahoo.mobile.client.share.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Error dialog of the web sign-in: gives up the sign-in.
 */
class ErrorDialogListener implements View.OnClickListener {
    final SignInWebActivity activity;
    final Dialog dialog;

    ErrorDialogListener(SignInWebActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finishWithCode(2);
    }
}
