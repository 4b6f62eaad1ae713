/*
 * Forwards a debounced click to SettingsFragment.onAddFriendsCLick; ButterKnife's base class drops
 * repeat taps that arrive in quick succession.
 */
package com.yahoo.arrow;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SettingsAddFriendsClickListener extends DebouncingOnClickListener {
    final SettingsFragment fragment;

    SettingsAddFriendsClickListener(SettingsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onAddFriendsCLick();
    }
}
