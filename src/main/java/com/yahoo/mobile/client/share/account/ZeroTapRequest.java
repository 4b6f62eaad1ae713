/*
 * A one-shot worker thread runs waitTask to completion, then the blocking sign-in, then posts the
 * outcome to a main-looper Handler. onError stores the code and message in fields, and the posted
 * runnable reads them afterwards.
 */
package com.yahoo.mobile.client.share.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Signs the only account on the device in without asking the user: it waits for the shared
 * cookies, signs in with the stored login token, and reports on the main thread.
 */
class ZeroTapRequest implements SignInCallback {
    private final Context context;
    private int errorCode;
    private String errorMessage;

    ZeroTapRequest(Context context) {
        this.context = context;
    }

    void start(final AuthRequest request, final ResultCallback callback, final Runnable waitTask) {
        // The handler is built on the calling thread but bound to the main looper, so the callback
        // runs on the UI thread whichever thread calls start.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This blocks the worker thread until waitTask returns, so the sign-in never
                // starts before it.
                waitTask.run();
                AccountSessionManager manager = AccountSessionManager.getInstance(context);
                final String yid = request.getAccountName();
                // The password is null, so the manager must sign in from what it already holds for
                // the account.
                final SignInResult result = manager.signIn(yid, manager.getAppId(), null, false, ZeroTapRequest.this);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == SignInResult.SUCCESS) {
                            callback.onSuccess(yid);
                        } else {
                            callback.onFailure(errorCode, errorMessage);
                        }
                    }
                });
            }
        }, "ZeroTapRequest").start();
    }

    @Override
    public boolean isCancelled() {
        // Nothing can cancel this sign-in; the manager always sees it as live.
        return false;
    }

    @Override
    public void onError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.errorMessage = message;
    }
}
