/*
 * Sends debounced clicks from a ZeroTapActivity view to its onContinue handler. The base class
 * filters out rapid repeat taps.
 */
package com.yahoo.arrow.authorization;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ContinueClickListener extends DebouncingOnClickListener {
    final ZeroTapActivity activity;

    ContinueClickListener(ZeroTapActivity a) {
        activity = a;
    }

    @Override
    public void doClick(View v) {
        activity.onContinue();
    }
}
