/*
 * Logs a failed prefetch and follows a 301 or 302 redirect by calling accountManager.fetchAccount
 * with the URL from the response's location header.
 */
package com.yahoo.mobile.client.share.account;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yahoo.mobile.client.share.logging.Logger;
import com.yahoo.mobile.client.share.util.CommonUtils;

class PrefetchErrorListener implements Response.ErrorListener {

    final AccountSessionManager accountManager;

    PrefetchErrorListener(AccountSessionManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (Logger.logLevel <= Log.ERROR) {
            Logger.log("AccountManager", "Error during prefetch ", error);
        }

        // A null error or a missing networkResponse ends after logging, and other redirect codes
        // such as 303 or 307 are not followed.
        if (error != null
                && error.networkResponse != null
                && (error.networkResponse.statusCode == 302 || error.networkResponse.statusCode == 301)) {
            // The header lookup uses the exact key location. If it is absent or empty, no second
            // fetch is made.
            String redirectUrl = error.networkResponse.headers.get("location");
            if (!CommonUtils.isEmpty(redirectUrl)) {
                accountManager.fetchAccount(redirectUrl);
            }
        }
    }
}
