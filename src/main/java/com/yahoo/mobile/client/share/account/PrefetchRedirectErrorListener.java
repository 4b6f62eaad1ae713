/*
 * Error callback for the redirect fetch. It logs the error when Logger.logLevel is at most
 * Log.ERROR (6) and makes no retry.
 */
package com.yahoo.mobile.client.share.account;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yahoo.mobile.client.share.logging.Logger;

class PrefetchRedirectErrorListener implements Response.ErrorListener {

    final AccountSessionManager accountManager;

    PrefetchRedirectErrorListener(AccountSessionManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (Logger.logLevel <= Log.ERROR) {
            Logger.log("AccountManager", "Error during prefetch redirect ", error);
        }
    }

}
