/*
 * Click handler for the stay option of the sign-up back warning. Dismissing the dialog is all it
 * does, so the sign-up page stays open.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Back warning of the sign-up: stays on the page.
 */
class SignUpBackNoListener implements View.OnClickListener {
    final SignUpActivity activity;
    final Dialog dialog;

    SignUpBackNoListener(SignUpActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
