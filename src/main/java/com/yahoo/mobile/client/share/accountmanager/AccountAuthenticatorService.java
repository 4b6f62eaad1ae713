/*
 * Bound service that hands the account framework the authenticator's binder for the standard
 * authenticator action, and returns null for any other binding.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AccountAuthenticatorService extends Service {
    /**
     * Static, so one authenticator is created lazily on first bind and reused by later service
     * instances.
     */
    private static AccountAuthenticator authenticator;

    private AccountAuthenticator getAuthenticator() {
        if(authenticator == null) {
            authenticator = new AccountAuthenticator(this);
        }

        return authenticator;
    }

    @Override
    public IBinder onBind(Intent intent) {
        if("android.accounts.AccountAuthenticator"
                .equals(intent.getAction())) {
            return getAuthenticator().getIBinder();
        }

        return null;
    }

}
