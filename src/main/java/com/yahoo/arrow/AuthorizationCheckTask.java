package com.yahoo.arrow;

import android.content.Context;

/**
 * Checks sign-in for an AuthorizedActivity; completeSignIn is called only when syncCookies returns
 * false.
 */
class AuthorizationCheckTask implements Runnable {
    final AuthorizedActivity activity;

    AuthorizationCheckTask(AuthorizedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // If we aren't already authorized, then we need to get re-authorized.
        if (!activity.authorizationManager.syncCookies(activity)) 
        {
            activity.authorizationManager.completeSignIn((Context) activity);
        }
    }
}
