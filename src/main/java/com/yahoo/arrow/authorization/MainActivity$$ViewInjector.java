/*
 * Binds the onboarding activity's views to its fields and wires a click listener, built around the
 * activity, onto the continue view; reset clears the bound fields again. inject must run once the
 * layout holding these ids is in place, since every lookup is required and fails if a view is
 * missing.
 */
package com.yahoo.arrow.authorization;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.arrow.R;

public class MainActivity$$ViewInjector
{

    public MainActivity$$ViewInjector()
    {
    }

    /**
     * Each lookup's description names the field or method and goes into the error raised when that
     * view is absent; obj is the root the finder searches.
     */
    public static void inject(butterknife.ButterKnife.Finder finder, MainActivity mainactivity, Object obj)
    {
        mainactivity.mPager = (ViewPager)finder.findRequiredView(obj, R.id.pager, "field 'mPager'");
        mainactivity.mOnBoardingContainer = finder.findRequiredView(obj, R.id.onboardingContainer, "field 'mOnBoardingContainer'");
        View view = finder.findRequiredView(obj, R.id.tvContinue, "field 'mContinue' and method 'onContinue'");
        mainactivity.mContinue = (TextView)view;
        view.setOnClickListener(new MainContinueClickListener(mainactivity));
        mainactivity.mDot1 = (ImageView)finder.findRequiredView(obj, R.id.dot1, "field 'mDot1'");
        mainactivity.mDot2 = (ImageView)finder.findRequiredView(obj, R.id.dot2, "field 'mDot2'");
        mainactivity.mDot3 = (ImageView)finder.findRequiredView(obj, R.id.dot3, "field 'mDot3'");
    }

    public static void reset(MainActivity mainactivity)
    {
        mainactivity.mPager = null;
        mainactivity.mOnBoardingContainer = null;
        mainactivity.mContinue = null;
        mainactivity.mDot1 = null;
        mainactivity.mDot2 = null;
        mainactivity.mDot3 = null;
    }
}
