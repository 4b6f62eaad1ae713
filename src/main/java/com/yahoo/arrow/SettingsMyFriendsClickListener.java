/*
 * Forwards a debounced click to SettingsFragment.onMyFriendsClick, ignoring rapid repeat taps
 * through ButterKnife's base class.
 */
package com.yahoo.arrow;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SettingsMyFriendsClickListener extends DebouncingOnClickListener {
    final SettingsFragment fragment;

    SettingsMyFriendsClickListener(SettingsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onMyFriendsClick();
    }
}
