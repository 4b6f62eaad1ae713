/*
 * Finishes the search close button's show animation. When it ends, the button is made visible, its
 * animation is cleared and the view's buttons are re-enabled.
 */
package com.yahoo.arrow;

import android.view.View;
import android.view.animation.Animation;

class SearchOpenAnimationListener implements Animation.AnimationListener {
    final ArrowSearchView searchView;

    SearchOpenAnimationListener(ArrowSearchView view) {
        searchView = view;
    }
    @Override
    public void onAnimationEnd(Animation animation) {

        searchView.mBtnSearchClose.setVisibility(View.VISIBLE);

        searchView.mBtnSearchClose.clearAnimation();

        searchView.setButtonsEnabled(true);

        // The view's optional closeInAnimationListener is told when the animation starts and ends,
        // if one is set.
        if (searchView.closeInAnimationListener != null) {
            searchView.closeInAnimationListener.onEnd();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

        if (searchView.closeInAnimationListener != null) {
            searchView.closeInAnimationListener.onStart();
        }
    }
}
