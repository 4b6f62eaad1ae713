/*
 * Shows a long toast about a login security exception, using the AuthManager's context.
 */
package com.yahoo.arrow.authorization;

import android.widget.Toast;

import com.yahoo.arrow.R;

class SecurityErrorRunnable implements Runnable {
    final AuthManager authHelper;

    SecurityErrorRunnable(AuthManager h) {
        authHelper = h;
    }

    @Override
    public void run() {
        Toast.makeText(authHelper.context, R.string.login_security_exception, Toast.LENGTH_LONG).show();
    }
}
