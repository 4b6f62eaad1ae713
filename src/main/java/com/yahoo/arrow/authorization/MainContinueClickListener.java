/*
 * Sends debounced clicks from a MainActivity view to its onContinue handler. The base class
 * filters out rapid repeat taps.
 */
package com.yahoo.arrow.authorization;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MainContinueClickListener extends DebouncingOnClickListener {
    final MainActivity activity;

    MainContinueClickListener(MainActivity a) {
        activity = a;
    }

    @Override
    public void doClick(View v) {
        activity.onContinue();
    }
}
