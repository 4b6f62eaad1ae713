/*
 * inject looks each view up in the source through the Finder, stores the tooltip in the fragment
 * and attaches a debounced click listener; reset undoes only the field binding.
 */
package com.yahoo.arrow.authorization;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.yahoo.arrow.R;
import com.yahoo.arrow.ToolTip;

/**
 * Binds onboardingToolTip2 into mOnBoardingToolTip and wires ivSupport to onSupportClick.
 */
public class ThirdOnboardingFragment$$ViewInjector {
  public static void inject(Finder finder, final ThirdOnboardingFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the string names the member for that
    // failure message.
    view = finder.findRequiredView(source, R.id.onboardingToolTip2, "field 'mOnBoardingToolTip'");
    target.mOnBoardingToolTip = (ToolTip) view;
    view = finder.findRequiredView(source, R.id.ivSupport, "method 'onSupportClick'");
    // The listener captures the final target, so clicks keep reaching it while the listener stays
    // attached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSupportClick();
      }
    });
  }

  /**
   * Clears the tip field.
   */
  public static void reset(ThirdOnboardingFragment target) {
    target.mOnBoardingToolTip = null;
  }
}
