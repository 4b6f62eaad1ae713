/*
 * Handles a debounced tap on the user icon by calling the fragment's onUserIconClick and then
 * onAvatarClick, in that order.
 */
package com.yahoo.arrow;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SettingsUserIconClickListener extends DebouncingOnClickListener {
    final SettingsFragment fragment;

    SettingsUserIconClickListener(SettingsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {

        fragment.onUserIconClick();
        fragment.onAvatarClick();
    }
}
