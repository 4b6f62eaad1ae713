/*
 * Records in preferences that the onboarding main tip has been shown, each time the action fires.
 */
package com.yahoo.arrow.authorization;

import com.yahoo.arrow.ActionCallback;

class ThirdOnboardingCallback implements ActionCallback {
    final ThirdOnboardingFragment fragment;

    ThirdOnboardingCallback(ThirdOnboardingFragment f) {
        fragment = f;
    }

    @Override
    public void onActivated() {
        fragment.prefs.setOnboardingMainTipShown(true);
    }
}
