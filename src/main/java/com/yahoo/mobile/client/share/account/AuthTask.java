/*
 * Signs one account in through the session manager on a worker thread. The task passes itself as
 * the SignInCallback, so AsyncTask's own isCancelled answers the manager and onError records a
 * failure's code and message. doInBackground sets callback and yid, which onPostExecute reads
 * later on the main thread.
 */
package com.yahoo.mobile.client.share.account;

import android.os.AsyncTask;

import com.yahoo.mobile.client.share.activity.BaseAccountActivity;

/**
 * Runs an AuthRequest off the main thread and reports the result to the optional ResultCallback
 * and to the screen that started it. Executed with (AuthRequest, ResultCallback).
 */
public class AuthTask extends AsyncTask<Object, Void, SignInResult> implements SignInCallback {
    private final BaseAccountActivity activity;
    private final AccountSessionManager manager;
    private ResultCallback callback;
    private String yid;
    private int errorCode;
    private String errorMessage;

    public AuthTask(BaseAccountActivity activity) {
        this.activity = activity;
        this.manager = AccountSessionManager.getInstance(activity);
    }

    @Override
    protected SignInResult doInBackground(Object... params) {
        AuthRequest request = (AuthRequest) params[0];
        callback = params.length > 1 ? (ResultCallback) params[1] : null;
        yid = request.getAccountName();
        // A noPassword request sends a null password even when a password was typed.
        return manager.signIn(yid, manager.getAppId(), request.noPassword ? null : request.password, false, this);
    }

    @Override
    public void onError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.errorMessage = message;
    }

    @Override
    protected void onPostExecute(SignInResult result) {
        if (callback != null) {
            if (result == SignInResult.SUCCESS) {
                callback.onSuccess(yid);
            } else {
                callback.onFailure(errorCode, errorMessage);
            }
        }
        // The screen gets the yid on success and the error message otherwise, with the recorded
        // code; that code is 0 if onError never ran.
        activity.onAccountResult(result, errorCode, result == SignInResult.SUCCESS ? yid : errorMessage);
    }
}
