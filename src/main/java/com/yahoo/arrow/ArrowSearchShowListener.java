/*
 * Animation listener for showing search. It forwards start and end to the view's
 * searchInAnimationListener when one is set. At the end it makes the search-friends button
 * visible, clears its animation and re-enables the view's buttons.
 */
package com.yahoo.arrow;

import android.view.View;
import android.view.animation.Animation;

/** Shows the search button and re-enables the buttons once the search-in animation ends. **/
class ArrowSearchShowListener implements Animation.AnimationListener {

    ArrowSearchShowListener(ArrowSearchView view) {
        this.view = view;
    }

    final ArrowSearchView view;

    @Override
    public void onAnimationStart(Animation animation) {

        if (view.searchInAnimationListener != null) {
            view.searchInAnimationListener.onStart();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        view.mBtnSearchFriends.setVisibility(View.VISIBLE);
        view.mBtnSearchFriends.clearAnimation();

        // Buttons are re-enabled before searchInAnimationListener.onEnd runs, so that callback
        // already sees them enabled.
        view.setButtonsEnabled(true);

        if (view.searchInAnimationListener != null) {
            view.searchInAnimationListener.onEnd();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //unused
    }
}
