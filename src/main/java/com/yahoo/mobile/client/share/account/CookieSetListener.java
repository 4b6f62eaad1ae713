/*
 * Receives the outcome of a Snoopy call. A non-null error is sent to AccountUtils.logEvent with
 * its position in SnoopyError, and null counts as success.
 */
package com.yahoo.mobile.client.share.account;

import android.util.Log;

import com.yahoo.mobile.client.android.snoopy.ErrorListener;
import com.yahoo.mobile.client.android.snoopy.SnoopyError;
import com.yahoo.mobile.client.android.snoopy.SnoopyParams;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.logging.Logger;

// Reports a failure to set the V4 B cookie in YI13N, or logs its success.

class CookieSetListener implements ErrorListener {

    final AccountSessionManager accountManager;

    CookieSetListener(AccountSessionManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onError(SnoopyError code) {
        if (code != null) {
            SnoopyParams sp = new SnoopyParams();
            // The ordinal is the constant's position in the enum, so reordering SnoopyError
            // changes the reported a_err numbers.
            sp.put("a_err", code.ordinal());
            AccountUtils.logEvent("asdk_ywa_set_v4_bcookie_fail", false, sp);

        } else {
            // Log.DEBUG is 3, so the message appears only when Logger.logLevel is 3 or lower.
            if (Logger.logLevel <= Log.DEBUG) {
                Logger.log("AccountManager", "B Cookie set in YI13N");
            }
        }
    }

}
