package com.yahoo.mobile.client.share.account;

/**
 * The app's callback for sign-in requests it starts (zero-tap sign-in). Results with a code come
 * in as errors, a success as a message carrying the yid.
 */
public interface AccountCallback {
    void onError(int code, String message);
    void onMessage(String message);

    default void onResult(int code, String message) {
        onError(code, message);
    }

    default void onFailure(int code, String message) {
        onError(code, message);
    }

    default void onSuccess(String yid) {
        onMessage(yid);
    }
}
