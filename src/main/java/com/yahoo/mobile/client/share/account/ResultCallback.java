package com.yahoo.mobile.client.share.account;

/**
 * Receives the outcome of a sign-in: the yid on success, a code and message otherwise.
 */
public interface ResultCallback {
    void onFailure(int code, String message);
    void onSuccess(String yid);
    void onCompleted(String token);

    /** A result with a code only; code 0 means the user left without signing in. */
    default void onResult(int code, String message) {
        onFailure(code, message);
    }
}
