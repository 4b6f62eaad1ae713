package com.yahoo.mobile.client.share.activity;

import android.app.Dialog;
import android.view.View;

import com.yahoo.mobile.client.share.account.AccountSessionManager;

/**
 * Listener that closes the dialog, reports the cancel for the current page and reloads
 * the sign in page.
 */
class SignInWebDialogListener implements View.OnClickListener {
    final SignInWebActivity activity;
    final Dialog dialog;

    /**
     * Create a listener which closes the sign in dialog.
     * @param signInWebActivity SignInWebActivity attached to this listener.
     * @param signInWebDialog Dialog closed on click.
     */
    SignInWebDialogListener(SignInWebActivity signInWebActivity, Dialog signInWebDialog) {
        activity = signInWebActivity;
        dialog = signInWebDialog;
    }

    @Override
    public void onClick(View v) {
        // The cancel is reported with the page shown before the sign-in url is reset. loadPage
        // then loads the new signInUri.
        dialog.dismiss();
        activity.reportCancelEvent(activity.webView.getUrl());
        activity.signInUri = AccountSessionManager.getSignInUrl();

        activity.loadPage(activity.webView);
    }

}
