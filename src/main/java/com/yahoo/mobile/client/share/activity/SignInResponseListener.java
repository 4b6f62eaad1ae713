package com.yahoo.mobile.client.share.activity;

import com.android.volley.Response;

/**
 * Shows the fetched sign-in page in the web view, under its own address.
 */
class SignInResponseListener implements Response.Listener<String> {
    final SignInWebActivity activity;
    final String signInUri;

    SignInResponseListener(SignInWebActivity activity, String signInUri) {
        this.activity = activity;
        this.signInUri = signInUri;
    }

    @Override
    public void onResponse(String page) {
        activity.dismissProgressSafely();
        activity.webView.loadDataWithBaseURL(signInUri, page, "text/html", "UTF-8", signInUri);
    }
}
