/*
 * Binds the OnboardingActivity views: the pager, the Continue text and three dot images, each
 * found by id, cast to the field's type and stored, with a click listener on Continue that calls
 * onContinue. unbind nulls every bound field so the views can be released.
 */
package com.yahoo.arrow.onboarding;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.yahoo.arrow.R;

public class OnboardingActivity$$ViewBinder<T extends OnboardingActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    // One lookup serves both the mContinue field and the onContinue binding, so the click listener
    // sits on the same view that is stored in mContinue.
    view = finder.findRequiredView(source, R.id.tvContinue, "field 'mContinue' and method 'onContinue'");
    target.mContinue = finder.castView(view, R.id.tvContinue, "field 'mContinue'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onContinue();
      }
    });
    view = finder.findRequiredView(source, R.id.dot1, "field 'mDot1'");
    target.mDot1 = finder.castView(view, R.id.dot1, "field 'mDot1'");
    view = finder.findRequiredView(source, R.id.dot2, "field 'mDot2'");
    target.mDot2 = finder.castView(view, R.id.dot2, "field 'mDot2'");
    view = finder.findRequiredView(source, R.id.dot3, "field 'mDot3'");
    target.mDot3 = finder.castView(view, R.id.dot3, "field 'mDot3'");
  }

  @Override public void unbind(T target) {
    target.mPager = null;
    target.mContinue = null;
    target.mDot1 = null;
    target.mDot2 = null;
    target.mDot3 = null;
  }
}
