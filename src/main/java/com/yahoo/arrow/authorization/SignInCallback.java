/*
 * On each Snoopy emission, gets the account session manager and pushes it into the AuthManager's
 * account subject. If a SecurityException occurs, it pushes null instead and reports the failure.
 * The subject is completed in both cases.
 */
package com.yahoo.arrow.authorization;

import com.yahoo.arrow.SnoopyCallbackSubscriber;
import com.yahoo.mobile.client.android.snoopy.Snoopy;
import com.yahoo.mobile.client.share.account.AccountSessionManager;

class SignInCallback extends SnoopyCallbackSubscriber<Snoopy> {
    final AuthManager authHelper;

    SignInCallback(AuthManager h) {
        authHelper = h;
    }

    @Override
    public void onNext(Snoopy snoopy) {
        try {
            // getInstance may throw SecurityException, which the catch below handles.
            AccountSessionManager asManager = AccountSessionManager.getInstance(authHelper.context);
            authHelper.accountSubject.onNext(asManager);
        } catch (SecurityException se) {
            // Subscribers receive null as the failure value before postFailure runs.
            authHelper.accountSubject.onNext(null);
            authHelper.postFailure();
        } finally {
            // the subject completes on success and on failure
            authHelper.accountSubject.onCompleted();
        }
    }
}
