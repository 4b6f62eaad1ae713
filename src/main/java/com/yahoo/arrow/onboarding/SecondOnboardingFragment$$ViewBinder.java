/*
 * Extends the base binder for SecondOnboardingFragment: after the inherited support-click wiring
 * it binds onboardingToolTip2 into mOnBoardingToolTip, and unbind clears that field after the base
 * unbind.
 */
package com.yahoo.arrow.onboarding;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.yahoo.arrow.R;

public class SecondOnboardingFragment$$ViewBinder<T extends SecondOnboardingFragment> extends BaseOnboardingFragment$$ViewBinder<T> {
  @Override public void bind(Finder finder, T target, Object source) {
    // Calling super first keeps the ivSupport click wiring from the base class.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.onboardingToolTip2, "field 'mOnBoardingToolTip'");
    target.mOnBoardingToolTip = finder.castView(view, R.id.onboardingToolTip2, "field 'mOnBoardingToolTip'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mOnBoardingToolTip = null;
  }
}
