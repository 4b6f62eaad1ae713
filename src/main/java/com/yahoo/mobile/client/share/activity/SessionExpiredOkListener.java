package com.yahoo.mobile.client.share.activity;

import android.app.Dialog;
import android.view.View;

import com.yahoo.mobile.client.share.account.AccountSessionManager;
import com.yahoo.mobile.client.share.util.Util;

/**
 * A listener which is triggered on confirmation of session expired dialog.
 */
class SessionExpiredOkListener implements View.OnClickListener {
    final SessionExpiredDialogRunnable parent;
    final Dialog dialog;

    /**
     * Create a new Ok click listener for session expired dialog.
     * @param sessionExpiredDialogRunnable The parent SessionExpiredDialogRunnable.
     * @param sessionExpiredDialog The session expiry dialog closed on Ok click.
     */
    SessionExpiredOkListener(SessionExpiredDialogRunnable sessionExpiredDialogRunnable,
            Dialog sessionExpiredDialog) {
        parent = sessionExpiredDialogRunnable;
        dialog = sessionExpiredDialog;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Checks the url captured when the dialog was built, not the activity's current state.
        if (Util.isEmpty(parent.upgradeUrl)) {
            // Pass the yahooId's email, or the empty yahooId, to the sign in view
            String identification = parent.activity.yahooId;
            // A non-empty yahooId is swapped for its account's email, so that account must exist
            // in the session manager. An empty or null yahooId is passed on unchanged.
            if (!Util.isEmpty(parent.activity.yahooId)) {
              identification = AccountSessionManager.getInstance(parent.activity).getAccount2(
                      parent.activity.yahooId).getEmail();
            }

            // Start sign in flow
            parent.activity.launchSignInForResult(identification);
        } else {
            // Start upgrade flow
            parent.activity.startSignUp(parent.upgradeUrl);
        }
    }
}
