package com.yahoo.mobile.client.share.activity;

import android.app.Dialog;

import com.yahoo.mobile.client.android.account.R;
import com.yahoo.mobile.client.share.accountmanager.DialogUtils;

/**
 * A runnable wrapper around showing session expired dialog.
 */
class SessionExpiredDialogRunnable implements Runnable {
    final SSOActivity activity;
    /**
     * When empty, OK starts sign in. Any other value is opened as the upgrade url.
     */
    final String upgradeUrl;

    /**
     * Create a new session expired dialog wrapper.
     * @param activity SSOActivity to which this is attached.
     * @param upgradeUrl The upgrade url, or an empty string for
     * regular session expiry.
     */
    SessionExpiredDialogRunnable(SSOActivity activity,
            String upgradeUrl) {
        this.activity = activity;
        this.upgradeUrl = upgradeUrl;
    }


    /**
     * Cancel and OK both close the dialog, as do back and an outside touch. Only OK starts sign in
     * or upgrade.
     */
    @Override
    public void run() {
        Dialog sessionExpiredDialog = new Dialog(activity);
        DialogUtils.setupTwoButtonDialog(sessionExpiredDialog, activity
                .getString(R.string.account_session_expired),
                activity.getString(R.string.cancel), new SessionExpiredCancelListener(
                        this, sessionExpiredDialog),
                activity.getString(R.string.account_ok),
                new SessionExpiredOkListener(this, sessionExpiredDialog));
        sessionExpiredDialog.setCancelable(true);
        sessionExpiredDialog.setCanceledOnTouchOutside(true);
        sessionExpiredDialog.show();
    }
}
