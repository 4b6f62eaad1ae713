/*
 * Click handler for the OK button of the network sign-in dialog. It dismisses the dialog and then
 * asks the system to view the sign-in URL that AccountSessionManager gives.
 */
package com.yahoo.mobile.client.share.activity;

import android.content.Intent;
import android.net.Uri;

import com.yahoo.mobile.client.share.account.AccountSessionManager;
import android.app.Dialog;
import android.view.View;

/**
 * Network sign-in dialog: opens the browser, where the network's own sign-in page shows.
 */
class BrowserAuthOkListener implements View.OnClickListener {
    final BaseAccountActivity activity;
    final Dialog dialog;

    BrowserAuthOkListener(BaseAccountActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // ACTION_VIEW goes to whichever app handles the URI, and startActivity throws
        // ActivityNotFoundException when no app does.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AccountSessionManager.getSignInUrl())));
    }
}
