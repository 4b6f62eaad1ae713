/*
 * Animation listener for showing the pending friends layout. The layout becomes visible when the
 * animation starts, so the animation can be seen.
 */
package com.yahoo.arrow.homegrid;

import android.view.View;
import android.view.animation.Animation;

class PendingFriendsShowListener implements Animation.AnimationListener {
    final HomeGridFragment fragment;

    PendingFriendsShowListener(HomeGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.mPendingFriendsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The layout stays VISIBLE after the animation is cleared.
        fragment.mPendingFriendsLayout.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Do nothing
    }
}
