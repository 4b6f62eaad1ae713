/*
 * Passes each animation frame's value to the fragment's applyBackgroundColor. The cast requires
 * the animator to produce Integer values, or it throws ClassCastException.
 */
package com.yahoo.arrow;

import android.animation.ValueAnimator;

class SettingsAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SettingsFragment fragment;

    SettingsAnimatorUpdateListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        fragment.applyBackgroundColor((Integer) animator.getAnimatedValue());
    }
}
