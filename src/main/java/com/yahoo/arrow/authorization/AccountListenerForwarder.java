/*
 * Passes account callbacks on to whichever listener the AuthManager holds at the moment each
 * callback arrives. When no listener is set, the callback is dropped.
 */
package com.yahoo.arrow.authorization;

import com.yahoo.mobile.client.share.account.AccountCallback;

class AccountListenerForwarder implements AccountCallback {
    final AuthManager authHelper;

    AccountListenerForwarder(AuthManager h) {
        authHelper = h;
    }

    @Override
    public void onError(int error, String msg) {
        // The listener field is read on every call, so replacing or clearing it affects the next
        // callback without re-registering this forwarder.
        if (authHelper.listener != null) {
            authHelper.listener.onError(error, msg);
        }
    }

    @Override
    public void onMessage(String msg) {
        if (authHelper.listener != null) {
            authHelper.listener.onMessage(msg);
        }
    }
}
