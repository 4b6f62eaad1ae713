package com.yahoo.mobile.client.share.account;

import com.a.a.aa;
import com.a.a.u;
import com.yahoo.mobile.client.share.logging.Logger;
import com.yahoo.mobile.client.share.util.CommonUtils;

class PrefetchErrorListener implements u {

    final AccountSessionManager accountManager;

    PrefetchErrorListener(AccountSessionManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void a(aa error) {
        if (Logger.level <= 6) {
            Logger.log("AccountManager", "Error during prefetch ", error);
        }

        // Only a 301 or 302 value leads anywhere: a non-empty "location" entry is fetched again.
        // Every other error is only logged.
        if (error != null
                && error.a != null
                && (error.a.a == 302 || error.a.a == 301)) {
            String redirectUrl = error.a.c.get("location");
            if (!CommonUtils.isEmpty(redirectUrl)) {
                accountManager.fetchAccount(redirectUrl);
            }
        }
    }
}
