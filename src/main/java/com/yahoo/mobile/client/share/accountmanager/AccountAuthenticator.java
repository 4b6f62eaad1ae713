/*
 * Plugs the library into the Android account framework. Adding an account from system settings
 * leads to the web sign-in screen, and every other authenticator operation returns null.
 * addAccount fetches the current B, F and FS cookies and the sign-in URL from the
 * AccountSessionManager singleton and packs them as intent extras. The intent goes back under the
 * "intent" key of the returned bundle, which AccountManager uses to launch an activity instead of
 * completing the request immediately.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yahoo.mobile.client.share.account.AccountSessionManager;
import com.yahoo.mobile.client.share.activity.SignInWebActivity;

public class AccountAuthenticator extends AbstractAccountAuthenticator {
    /**
     * Used both for AccountSessionManager lookups and for building the sign-in intent.
     */
    private Context context;

    public AccountAuthenticator(final Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle addAccount(final AccountAuthenticatorResponse response, final String accountType,
            final String authTokenType, final String[] requiredFeatures,
            final Bundle options) {
        AccountSessionManager sessionManager = AccountSessionManager.getInstance(context);
        // The cookie values are passed into the intent as they are, with no null or empty checks.
        String bCookie = sessionManager.getBCookie();
        String fCookie = sessionManager.getFcCookie();
        String fsCookie = sessionManager.getFscCookie();
        String signInUrl = AccountSessionManager.getSignInUrl();
        Intent intent = new Intent(context, SignInWebActivity.class);
        intent.putExtra("intent_para_bcookie", bCookie);
        intent.putExtra("intent_para_fcookie", fCookie);
        intent.putExtra("intent_para_fscookie", fsCookie);
        intent.putExtra("signin_uri", signInUrl);
        intent.putExtra("signin_method", "signin");
        intent.putExtra("account_launch_from_setting", true);
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent", intent);
        return bundle;
    }

    @Override
    public Bundle confirmCredentials(final AccountAuthenticatorResponse response,
            final Account account, final Bundle options) {
        // Only addAccount is handled; this override and the ones below do nothing and return null.
        return null;
    }

    @Override
    public Bundle editProperties(final AccountAuthenticatorResponse response,
            final String accountType) {
        return null;
    }

    @Override
    public Bundle getAuthToken(final AccountAuthenticatorResponse response, final Account account,
            final String authTokenType, final Bundle options) {
        return null;
    }

    @Override
    public String getAuthTokenLabel(final String authTokenType) {
        return null;
    }

    @Override
    public Bundle hasFeatures(final AccountAuthenticatorResponse response, final Account account,
            final String[] features) {
        return null;
    }

    @Override
    public Bundle updateCredentials(final AccountAuthenticatorResponse response,
            final Account account, final String authTokenType, final Bundle options) {
        return null;
    }

}
