/*
 * When the action fires, records in the fragment's preferences that the main onboarding tip was
 * shown; the fragment's prefs must already be injected.
 */
package com.yahoo.arrow.authorization;

import com.yahoo.arrow.ActionCallback;

class SecondOnboardingReadyListener implements ActionCallback {
    final SecondOnboardingFragment fragment;

    SecondOnboardingReadyListener(SecondOnboardingFragment f) {
        fragment = f;
    }

    @Override
    public void onActivated() {
        fragment.prefs.setOnboardingMainTipShown(true);
    }
}
