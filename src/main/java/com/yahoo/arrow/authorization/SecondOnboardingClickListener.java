/*
 * Forwards each debounced click on the bound view to the fragment's onSupportClick, so a burst of
 * taps does not fire every one.
 */
package com.yahoo.arrow.authorization;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SecondOnboardingClickListener extends DebouncingOnClickListener {
    final SecondOnboardingFragment fragment;

    SecondOnboardingClickListener(SecondOnboardingFragment f) {
        fragment = f;
    }

    @Override
    public void doClick(View v) {
        fragment.onSupportClick();
    }
}
