/*
 * Sends debounced clicks on the support view to the fragment's onSupportClick. The base class
 * filters out rapid repeat taps.
 */
package com.yahoo.arrow.authorization;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SupportClickListener extends DebouncingOnClickListener {
    final AuthorizationFragment fragment;

    SupportClickListener(AuthorizationFragment f) {
        fragment = f;
    }

    @Override
    public void doClick(View v) {
        fragment.onSupportClick();
    }
}
