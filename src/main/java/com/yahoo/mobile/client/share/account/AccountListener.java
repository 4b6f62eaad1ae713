package com.yahoo.mobile.client.share.account;

import android.view.View;

/**
 * The app's listener on the sign-in screens: it may give a view shown behind the account list,
 * and hears how a sign-in started by startSignIn ended (state 0: left without signing in, 1:
 * signed in, other: an error code).
 */
public interface AccountListener {
    View getCustomView();
    void onStateChanged(int state, String message);
}
