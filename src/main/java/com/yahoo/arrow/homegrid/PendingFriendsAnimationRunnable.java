/*
 * Restarts the fade-in animation on the pending friends layout, but only while the fragment is
 * attached.
 */
package com.yahoo.arrow.homegrid;

class PendingFriendsAnimationRunnable implements Runnable {
    final HomeGridFragment fragment;

    PendingFriendsAnimationRunnable(HomeGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            // Clearing first drops any running animation, so the fade-in starts from its
            // beginning.
            fragment.mPendingFriendsLayout.clearAnimation();
            fragment.mPendingFriendsLayout.startAnimation(fragment.fadeInAnimation);
        }
    }
}
