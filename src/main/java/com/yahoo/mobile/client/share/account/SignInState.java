package com.yahoo.mobile.client.share.account;

/**
 * The sign-in under way from startSignIn; it hands each result on to the app's listener.
 */
public class SignInState implements ResultCallback {
    private final AccountListener listener;

    SignInState(AccountListener listener) {
        this.listener = listener;
    }

    public void onStateChanged(int state, String message) {
        if (listener != null) {
            listener.onStateChanged(state, message);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        onStateChanged(code, message);
    }

    @Override
    public void onSuccess(String yid) {
        onStateChanged(1, yid);
    }

    @Override
    public void onCompleted(String token) {
        onStateChanged(1, token);
    }
}
