/*
 * Click handler that forwards taps to the fragment's support action; ButterKnife's debouncing
 * drops clicks that come in quick succession.
 */
package com.yahoo.arrow.authorization;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class OnboardingVideoClickListener extends DebouncingOnClickListener {
    final OnboardingVideoFragment fragment;

    OnboardingVideoClickListener(OnboardingVideoFragment f) {
        fragment = f;
    }

    @Override
    public void doClick(View v) {
        fragment.onSupportCLick();
    }
}
