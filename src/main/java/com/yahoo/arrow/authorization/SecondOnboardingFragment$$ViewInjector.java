/*
 * Binds the tooltip view of the second onboarding page and hooks a click listener built around the
 * fragment onto the support icon; reset clears only the tooltip field, since the listener lives on
 * the view.
 */
package com.yahoo.arrow.authorization;

import com.yahoo.arrow.R;
import com.yahoo.arrow.ToolTip;

public class SecondOnboardingFragment$$ViewInjector
{

    public SecondOnboardingFragment$$ViewInjector()
    {
    }

    public static void inject(butterknife.ButterKnife.Finder finder, SecondOnboardingFragment secondonboardingfragment, Object obj)
    {
        secondonboardingfragment.mOnBoardingToolTip = (ToolTip)finder.findRequiredView(obj, R.id.onboardingToolTip2, "field 'mOnBoardingToolTip'");
        finder.findRequiredView(obj, R.id.ivSupport, "method 'onSupportClick'").setOnClickListener(new SecondOnboardingClickListener(secondonboardingfragment));
    }

    public static void reset(SecondOnboardingFragment secondonboardingfragment)
    {
        secondonboardingfragment.mOnBoardingToolTip = null;
    }
}
