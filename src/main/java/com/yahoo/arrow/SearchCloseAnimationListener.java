/*
 * Finishes the search close button's hide animation. At the start and end it forwards to the
 * view's optional closeOutAnimationListener.
 */
package com.yahoo.arrow;

import android.view.View;
import android.view.animation.Animation;

class SearchCloseAnimationListener implements Animation.AnimationListener {
    final ArrowSearchView searchView;

    SearchCloseAnimationListener(ArrowSearchView view) {
        searchView = view;
    }
    @Override
    public void onAnimationEnd(Animation animation) {

        // INVISIBLE hides the button but keeps its layout space. Clearing the animation stops the
        // finished animation from applying to the view.
        searchView.mBtnSearchClose.setVisibility(View.INVISIBLE);
        searchView.mBtnSearchClose.clearAnimation();

        if (searchView.closeOutAnimationListener != null) {
            searchView.closeOutAnimationListener.onEnd();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

        if (searchView.closeOutAnimationListener != null) {
            searchView.closeOutAnimationListener.onStart();
        }

    }
}
