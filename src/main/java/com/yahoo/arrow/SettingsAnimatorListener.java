/*
 * Tracks whether the settings fragment's color animation is running: colorAnimationBlocked is set
 * true on start and false on cancel or end.
 */
package com.yahoo.arrow;

import android.animation.Animator;

class SettingsAnimatorListener implements Animator.AnimatorListener {
    final SettingsFragment fragment;

    SettingsAnimatorListener(SettingsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        fragment.colorAnimationBlocked = false;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        fragment.colorAnimationBlocked = false;
        // Detaching at the end means a reused animator won't call back into the fragment unless
        // listeners are added again.
        animator.removeAllListeners();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        fragment.colorAnimationBlocked = true;
    }
}
