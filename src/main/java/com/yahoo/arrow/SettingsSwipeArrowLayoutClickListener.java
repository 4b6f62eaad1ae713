/*
 * Forwards a debounced click to SettingsFragment.onSwipeArrowLayoutCLick, with ButterKnife's base
 * class ignoring repeat taps in quick succession.
 */
package com.yahoo.arrow;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SettingsSwipeArrowLayoutClickListener extends DebouncingOnClickListener {
    final SettingsFragment fragment;

    SettingsSwipeArrowLayoutClickListener(SettingsFragment fragment) {
        super();
        this.fragment = fragment;
    }


    @Override
    public void doClick(View v) {
        fragment.onSwipeArrowLayoutCLick();
    }
}
