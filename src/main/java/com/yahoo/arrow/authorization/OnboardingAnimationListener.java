/*
 * Runs on each animator frame and casts the animated value to Integer, so the animator must
 * produce colour ints.
 */
package com.yahoo.arrow.authorization;

import android.animation.ValueAnimator;

/**
 * Paints each animated colour behind the onboarding video.
 */
class OnboardingAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final OnboardingVideoFragment fragment;

    OnboardingAnimationListener(OnboardingVideoFragment f) {
        fragment = f;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // Frames that arrive while the fragment has no animation view are skipped.
        if (fragment.mAnimationView != null) {
            fragment.mAnimationView.setBackgroundColor((Integer) animator.getAnimatedValue());
        }
    }
}
