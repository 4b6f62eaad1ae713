/*
 * Wires the ivSupport view of a BaseOnboardingFragment to its onSupportCLick method;
 * findRequiredView fails at bind time if the view is missing, and unbind has nothing to clear
 * because no field is bound.
 */
package com.yahoo.arrow.onboarding;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.yahoo.arrow.R;

public class BaseOnboardingFragment$$ViewBinder<T extends BaseOnboardingFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivSupport, "method 'onSupportCLick'");
    // The debouncing listener keeps a quick double tap from calling onSupportCLick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSupportCLick();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
