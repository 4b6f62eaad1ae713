/*
 * Forwards a debounced click to SettingsFragment.onSwipeArrowCLick; repeat taps in quick
 * succession are dropped by ButterKnife's base class.
 */
package com.yahoo.arrow;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SettingsSwipeArrowClickListener extends DebouncingOnClickListener {
    final SettingsFragment fragment;

    SettingsSwipeArrowClickListener(SettingsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onSwipeArrowCLick();
    }
}
