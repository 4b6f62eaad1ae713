/*
 * Switches an AuthorizationFragment between its login form and its progress view; show true means
 * the progress view is displayed. On API 13 and later, it sets visibilities immediately and fades
 * both views over the platform's short animation time. End listeners then reapply the final
 * visibility. Older versions only set visibilities, with no animation.
 */
package com.yahoo.arrow.authorization;

import android.os.Build;
import android.view.View;

class LoginFormAnimatorRunnable implements Runnable {
    final AuthorizationFragment fragment;
    final boolean show;

    LoginFormAnimatorRunnable(AuthorizationFragment f, boolean s) {
        fragment = f;
        show = s;
    }

    @Override
    public void run() {
        // Below API 13 the plain branch runs instead, so there is no fade.
        if (Build.VERSION.SDK_INT >= 13) {
            int shortAnimTime = fragment.getResources().getInteger(
                    android.R.integer.config_shortAnimTime);

            // Visibility is set before the fade starts, and the end listener applies the same
            // value again when the fade finishes.
            fragment.mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
            // The support view is shown or hidden at once, with no animation.
            fragment.mSupport.setVisibility(show ? View.GONE : View.VISIBLE);
            fragment.mLoginFormView.animate()
                    .setDuration(shortAnimTime)
                    .alpha(show ? 0 : 1)
                    .setListener(new LoginFormAnimationEndListener(LoginFormAnimatorRunnable.this));

            fragment.mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            fragment.mProgressView.animate()
                    .setDuration(shortAnimTime)
                    .alpha(show ? 1 : 0)
                    .setListener(new ProgressAnimationEndListener(LoginFormAnimatorRunnable.this));
        } else {

            // Same final visibilities as the animated branch, applied instantly.
            fragment.mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            fragment.mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
            fragment.mSupport.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }
}
