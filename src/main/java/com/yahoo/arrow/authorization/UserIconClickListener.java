/*
 * Sends debounced clicks on the user icon to the fragment's onUserIconClick. The base class
 * filters out rapid repeat taps.
 */
package com.yahoo.arrow.authorization;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class UserIconClickListener extends DebouncingOnClickListener {
    final AuthorizationFragment fragment;

    UserIconClickListener(AuthorizationFragment f) {
        fragment = f;
    }

    @Override
    public void doClick(View v) {
        fragment.onUserIconClick();
    }
}
