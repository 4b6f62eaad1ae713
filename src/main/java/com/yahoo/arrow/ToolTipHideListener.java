/*
 * Finishes a tooltip's hide animation: it makes the tooltip invisible, clears the animation and
 * turns clicks off.
 */
package com.yahoo.arrow;

import android.view.View;
import android.view.animation.Animation;

class ToolTipHideListener implements Animation.AnimationListener {

  final ToolTip tooltip;

  ToolTipHideListener(ToolTip aToolTip) {
    tooltip = aToolTip;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // INVISIBLE keeps the view's layout space, unlike GONE.
    tooltip.setVisibility(View.INVISIBLE);
    tooltip.clearAnimation();
    tooltip.setClickable(false);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

}
