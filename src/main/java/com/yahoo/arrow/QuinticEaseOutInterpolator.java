/*
 * Quintic ease-out: returns 1 + (t - 1)^5.
 */
package com.yahoo.arrow;

import android.view.animation.Interpolator;

final class QuinticEaseOutInterpolator implements Interpolator {

  @Override
  public float getInterpolation(float factor) {
    factor -= 1.0f;
    // For example, t = 0.5 gives 1 - 0.03125 = 0.96875.
    return factor * (factor * factor * factor * factor) + 1.0f;
  }

}
