package com.yahoo.mobile.client.share.activity;

import com.yahoo.mobile.client.android.account.R;
import com.yahoo.mobile.client.share.accountmanager.WalledGardenResult;

/**
 * Result of the walled-garden check after the sign-in page failed its certificate check: behind
 * a captive portal the user is told to sign in to the network first, else that there is no
 * connection.
 */
public class WalledGardenCallback {
    final SignInWebActivity activity;

    WalledGardenCallback(SignInWebActivity activity) {
        this.activity = activity;
    }

    public void onResult(WalledGardenResult result) {
        if (activity.isFinishing()) {
            return;
        }
        activity.showErrorDialog(activity.getString(result == WalledGardenResult.WALLED_GARDEN
                ? R.string.account_network_authentication_required : R.string.account_no_internet_connection));
    }
}
