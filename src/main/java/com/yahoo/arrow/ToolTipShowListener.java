/*
 * Mirrors the hide listener: the tooltip becomes visible when the show animation starts and
 * clickable only when it ends.
 */
package com.yahoo.arrow;

import android.view.View;
import android.view.animation.Animation;

class ToolTipShowListener implements Animation.AnimationListener {

  final ToolTip tooltip;

  ToolTipShowListener(ToolTip aToolTip) {
    tooltip = aToolTip;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    tooltip.clearAnimation();
    // Clickability returns only after the animation, matching the hide listener, which turns it
    // off.
    tooltip.setClickable(true);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
    tooltip.setVisibility(View.VISIBLE);
  }

}
