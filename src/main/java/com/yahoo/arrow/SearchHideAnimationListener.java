/*
 * Marks the fade overlay GONE once its hide animation ends. The overlay then takes no layout
 * space, and the finished animation is cleared from it.
 */
package com.yahoo.arrow;

import android.view.View;
import android.view.animation.Animation;

class SearchHideAnimationListener implements Animation.AnimationListener {
    final ArrowSearchView searchView;

    SearchHideAnimationListener(ArrowSearchView view) {
        searchView = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        searchView.fadeView.setVisibility(View.GONE);
        searchView.fadeView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
