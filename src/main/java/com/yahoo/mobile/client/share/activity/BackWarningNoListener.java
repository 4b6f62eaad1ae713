package com.yahoo.mobile.client.share.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Back warning of the web sign-in: stays on the page.
 */
class BackWarningNoListener implements View.OnClickListener {
    final SignInWebActivity activity;
    final Dialog dialog;

    BackWarningNoListener(SignInWebActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
