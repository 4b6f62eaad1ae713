/*
 * Animation listener for hiding the pending friends layout. When the animation ends, it clears the
 * animation and makes the layout invisible.
 */
package com.yahoo.arrow.homegrid;

import android.view.View;
import android.view.animation.Animation;

class PendingFriendsHideListener implements Animation.AnimationListener {
    final HomeGridFragment fragment;

    PendingFriendsHideListener(HomeGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Do nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.mPendingFriendsLayout.clearAnimation();
        // INVISIBLE, unlike GONE, keeps the layout's space in its parent, so neighbouring views do
        // not shift.
        fragment.mPendingFriendsLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Do nothing
    }
}
