package com.yahoo.mobile.client.share.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Hands a failed sign-in page fetch to the screen, which retries, follows a redirect or tells the
 * user.
 */
class SignInErrorListener implements Response.ErrorListener {
    final SignInWebActivity activity;
    final String signInUri;

    SignInErrorListener(SignInWebActivity activity, String signInUri) {
        this.activity = activity;
        this.signInUri = signInUri;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.handleSignInError(error, signInUri);
    }
}
