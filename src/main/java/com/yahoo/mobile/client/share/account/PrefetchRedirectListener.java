package com.yahoo.mobile.client.share.account;

import com.a.a.v;
import com.yahoo.mobile.client.share.logging.Logger;

class PrefetchRedirectListener implements v<String> {

    final AccountSessionManager accountManager;

    PrefetchRedirectListener(AccountSessionManager accountManager) {
        this.accountManager = accountManager;
    }

    /**
     * The response body is ignored; success is only logged, when Logger.level is 3 or lower.
     */
    @Override
    public void a(String response) {
        if (Logger.level <= 3) {
            Logger.log("AccountManager", "Prefetch redirect successful");
        }
    }

}
