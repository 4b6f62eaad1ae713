package com.yahoo.mobile.client.share.activity;

import android.app.Dialog;
import android.view.View;

import com.yahoo.mobile.client.android.account.res.Strings;

/**
 * No-connection dialog of the web sign-in: gives up the sign-in, or tells that the server is
 * down when that was the cause.
 */
class NoInternetDialogListener implements View.OnClickListener {
    final SignInWebActivity activity;
    final Dialog dialog;
    final boolean showServerError;

    NoInternetDialogListener(SignInWebActivity activity, Dialog dialog, boolean showServerError) {
        this.activity = activity;
        this.dialog = dialog;
        this.showServerError = showServerError;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (showServerError) {
            activity.showErrorDialog(activity.getString(Strings.account_server_down));
        } else {
            activity.finishWithCode(2);
        }
    }
}
