package com.yahoo.mobile.client.share.account;

/**
 * The caller of a sign-in: it can cancel it, and hears the error code and message of a failure.
 */
public interface SignInCallback {
    boolean isCancelled();
    void onError(int errorCode, String message);
}
