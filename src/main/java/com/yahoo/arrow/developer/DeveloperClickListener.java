/*
 * Forwards each click that the debouncing base class lets through to the fragment's onDeveloper,
 * ignoring the clicked view.
 */
package com.yahoo.arrow.developer;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class DeveloperClickListener extends DebouncingOnClickListener {
  final DeveloperFragment fragment;

  DeveloperClickListener(DeveloperFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override public void doClick(
    View p0
  ) {
    fragment.onDeveloper();
  }
}
