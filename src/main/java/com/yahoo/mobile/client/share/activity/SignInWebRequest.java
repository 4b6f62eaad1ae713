/*
 * Volley text request for the sign-in page. It sends a Cookie header built by the activity's
 * AccountSessionManager, and the page and any error go to the listeners passed in.
 */
package com.yahoo.mobile.client.share.activity;

import com.android.volley.Response;
import com.yahoo.mobile.client.share.account.AccountSessionManager;
import com.yahoo.mobile.client.share.accountmanager.TextRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the sign-in page with the device's B, F and FS cookies, as the prefetch does.
 */
class SignInWebRequest extends TextRequest {
    final SignInWebActivity activity;

    SignInWebRequest(SignInWebActivity activity, int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The map is built fresh and super.getHeaders() is never called, so Cookie is the only
        // header this request supplies.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", AccountSessionManager.getInstance(activity).buildCookieHeader());
        return headers;
    }
}
