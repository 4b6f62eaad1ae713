/*
 * Binds the animation container field of the video page and attaches a click listener built around
 * the fragment to the support icon; reset clears only the field, since the listener is held by the
 * view.
 */
package com.yahoo.arrow.authorization;

import android.widget.LinearLayout;

import com.yahoo.arrow.R;

public class OnboardingVideoFragment$$ViewInjector
{

    public OnboardingVideoFragment$$ViewInjector()
    {
    }

    public static void inject(butterknife.ButterKnife.Finder finder, OnboardingVideoFragment onboardingvideofragment, Object obj)
    {
        onboardingvideofragment.mAnimationView = (LinearLayout)finder.findRequiredView(obj, R.id.animationView, "field 'mAnimationView'");
        finder.findRequiredView(obj, R.id.ivSupport, "method 'onSupportCLick'").setOnClickListener(new OnboardingVideoClickListener(onboardingvideofragment));
    }

    public static void reset(OnboardingVideoFragment onboardingvideofragment)
    {
        onboardingvideofragment.mAnimationView = null;
    }
}
