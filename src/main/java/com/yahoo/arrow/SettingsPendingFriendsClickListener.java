/*
 * Forwards a debounced click to SettingsFragment.onPendingFriendsClick; repeat taps in quick
 * succession are dropped by ButterKnife's base class.
 */
package com.yahoo.arrow;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SettingsPendingFriendsClickListener extends DebouncingOnClickListener {
    final SettingsFragment fragment;

    SettingsPendingFriendsClickListener(SettingsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onPendingFriendsClick();
    }
}
