/*
 * Sets the progress view's final visibility when its fade finishes: visible while progress is
 * shown, gone otherwise.
 */
package com.yahoo.arrow.authorization;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ProgressAnimationEndListener extends AnimatorListenerAdapter {
    final LoginFormAnimatorRunnable parentRunnable;

    ProgressAnimationEndListener(LoginFormAnimatorRunnable a) {
        parentRunnable = a;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Reads the show flag from the parent runnable, so it matches the value used to start the
        // fade.
        parentRunnable.fragment.mProgressView
                .setVisibility(parentRunnable.show ? View.VISIBLE : View.GONE);
    }
}
