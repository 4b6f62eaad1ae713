/*
 * Sets the login form's final visibility when its fade finishes: gone while progress is shown,
 * visible otherwise.
 */
package com.yahoo.arrow.authorization;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LoginFormAnimationEndListener extends AnimatorListenerAdapter {
    final LoginFormAnimatorRunnable parentRunnable;

    LoginFormAnimationEndListener(LoginFormAnimatorRunnable a) {
        parentRunnable = a;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The flag comes from the parent runnable, so this listener and the progress listener both
        // use the value that started the fade.
        parentRunnable.fragment.mLoginFormView
                .setVisibility(parentRunnable.show ? View.GONE : View.VISIBLE);
    }
}
