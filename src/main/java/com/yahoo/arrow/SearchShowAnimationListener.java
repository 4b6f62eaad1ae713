/*
 * Makes the fade overlay visible once its show animation ends. It then clears the finished
 * animation from the overlay.
 */
package com.yahoo.arrow;

import android.view.View;
import android.view.animation.Animation;

class SearchShowAnimationListener implements Animation.AnimationListener {
    final ArrowSearchView searchView;

    SearchShowAnimationListener(ArrowSearchView arrowSearchView) {
        searchView = arrowSearchView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        searchView.fadeView.setVisibility(View.VISIBLE);
        searchView.fadeView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
