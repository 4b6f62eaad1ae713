package com.yahoo.mobile.client.share.account;

import android.util.Log;

import com.android.volley.Response;
import com.yahoo.mobile.client.share.logging.Logger;

class PrefetchRedirectListener implements Response.Listener<String> {

    final AccountSessionManager accountManager;

    PrefetchRedirectListener(AccountSessionManager accountManager) {
        this.accountManager = accountManager;
    }

    /**
     * The response body is ignored; success is only logged, when Logger.logLevel is 3 or lower.
     */
    @Override
    public void onResponse(String response) {
        if (Logger.logLevel <= Log.DEBUG) {
            Logger.log("AccountManager", "Prefetch redirect successful");
        }
    }

}
