/*
 * Fades the video view's background from the fragment's videoBackgroundColor to 0, which is fully
 * transparent, over 300 ms.
 */
package com.yahoo.arrow.homegrid;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

class BackgroundFadeTask implements Runnable {

  final ChatFragment fragment;

  BackgroundFadeTask(ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // Skipped when the fragment is detached, because each animation frame writes to its video
    // view.
    if (fragment.isAdded()) {
      ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
          fragment.videoBackgroundColor,
          0);
      colorAnimation.addUpdateListener(new BackgroundFadeUpdateListener(this));
      colorAnimation.setDuration(300);
      colorAnimation.start();
    }
  }


}
