/*
 * Adapts a ResultCallback to an AccountCallback by passing each result straight to the wrapped
 * handler.
 */
package com.yahoo.mobile.client.share.account;

class CallbackForwarder implements ResultCallback {

    final AccountSessionManager accountManager;
    final AccountCallback handler;

    CallbackForwarder(AccountSessionManager accountManager, AccountCallback handler) {
        this.accountManager = accountManager;
        this.handler = handler;
    }

    @Override
    public void onFailure(int httpStatus, String response) {
        handler.onFailure(httpStatus, response);
    }

    @Override
    public void onSuccess(String token) {
        handler.onSuccess(token);
    }

    /**
     * Completion is passed on as a success, with ontoken as the token.
     */
    @Override
    public void onCompleted(String ontoken) {
        handler.onSuccess(ontoken);
    }


}
