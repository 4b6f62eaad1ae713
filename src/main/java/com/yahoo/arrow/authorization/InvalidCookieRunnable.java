/*
 * Shows a long toast saying the login cookie was invalid, then closes the ZeroTapActivity.
 */
package com.yahoo.arrow.authorization;

import android.widget.Toast;

import com.yahoo.arrow.R;

class InvalidCookieRunnable implements Runnable {
    final ZeroTapActivity activity;

    InvalidCookieRunnable(ZeroTapActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        // The toast uses the application context rather than the activity, which finish() below
        // ends.
        Toast.makeText(activity.getApplicationContext(),
                activity.getString(R.string.login_invalid_cookie),
                Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
