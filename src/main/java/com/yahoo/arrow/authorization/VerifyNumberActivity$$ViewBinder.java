/*
 * Copies the required progress view from the source into VerifyNumberActivity's mProgressView,
 * throwing if the id is missing, and unbind clears that field again.
 */
package com.yahoo.arrow.authorization;

import android.view.View;

import butterknife.ButterKnife;

import com.yahoo.arrow.R;

public class VerifyNumberActivity$$ViewBinder<T extends VerifyNumberActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressView'");
    target.mProgressView = view;
  }

  @Override public void unbind(T target) {
    target.mProgressView = null;
  }
}
