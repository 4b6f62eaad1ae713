/*
 * Forwards a debounced click to SettingsFragment.onSupportCLick; ButterKnife's base class drops
 * repeat taps arriving in quick succession.
 */
package com.yahoo.arrow;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SettingsSupportClickListener extends DebouncingOnClickListener {
    final SettingsFragment fragment;

    SettingsSupportClickListener(SettingsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onSupportCLick();
    }
}
