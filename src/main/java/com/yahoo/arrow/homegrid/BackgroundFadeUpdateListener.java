/*
 * Applies each interpolated ARGB value from the fade animator to the video view's background. The
 * int cast relies on ArgbEvaluator producing Integer values.
 */
package com.yahoo.arrow.homegrid;

import android.animation.ValueAnimator;

class BackgroundFadeUpdateListener implements  ValueAnimator.AnimatorUpdateListener {

  final BackgroundFadeTask parent;

  BackgroundFadeUpdateListener(BackgroundFadeTask parent) {
    this.parent = parent;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    parent.fragment.mVideoView.setBackgroundColor((int) animation.getAnimatedValue());
  }
}
