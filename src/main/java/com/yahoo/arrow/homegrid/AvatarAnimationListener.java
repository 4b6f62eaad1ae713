/*
 * Restarts the same animation on the fragment's avatar each time it ends, so it loops for as long
 * as the avatar stays visible. Start and repeat events do nothing.
 */
package com.yahoo.arrow.homegrid;

import android.view.View;
import android.view.animation.Animation;

class AvatarAnimationListener implements Animation.AnimationListener {

  final ChatFragment fragment;

  AvatarAnimationListener(ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // Once the avatar is hidden or gone, no new start is issued and the loop stops.
    if (fragment.mAvatar.getVisibility() == View.VISIBLE) {
      fragment.mAvatar.startAnimation(animation);
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }
}
