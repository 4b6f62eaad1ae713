package com.yahoo.mobile.client.share.account;

import com.a.a.aa;
import com.a.a.u;
import com.yahoo.mobile.client.share.logging.Logger;

class PrefetchRedirectErrorListener implements u {

    final AccountSessionManager accountManager;

    PrefetchRedirectErrorListener(AccountSessionManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void a(aa error) {
        // Redirect failures are only logged; unlike the first prefetch error, no further fetch is
        // attempted.
        if (Logger.level <= 6) {
            Logger.log("AccountManager", "Error during prefetch redirect ", error);
        }
    }

}
