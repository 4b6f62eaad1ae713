/*
 * Animation listener for hiding search. On start and on end it forwards to the view's
 * searchOutAnimationListener when one is set. At the end it first hides the search-friends button
 * and clears its animation.
 */
package com.yahoo.arrow;

import android.view.View;
import android.view.animation.Animation;

/** Hides the search button once the search-out animation ends. **/
class ArrowSearchHideListener implements Animation.AnimationListener {

    ArrowSearchHideListener(ArrowSearchView view) {
        this.view = view;
    }

    final ArrowSearchView view;

    @Override
    public void onAnimationStart(Animation animation) {

        if (view.searchOutAnimationListener != null) {
            view.searchOutAnimationListener.onStart();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        view.mBtnSearchFriends.setVisibility(View.INVISIBLE);
        view.mBtnSearchFriends.clearAnimation();

        if (view.searchOutAnimationListener != null) {
            view.searchOutAnimationListener.onEnd();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //unused
    }
}
