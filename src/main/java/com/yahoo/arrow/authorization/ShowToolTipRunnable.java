/*
 * Shows the second onboarding tooltip on the third onboarding fragment.
 */
package com.yahoo.arrow.authorization;

import com.yahoo.arrow.R;

class ShowToolTipRunnable implements Runnable {
    final ThirdOnboardingFragment fragment;

    ShowToolTipRunnable(ThirdOnboardingFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        // A detached fragment cannot resolve strings through getString, so the tooltip is skipped
        // in that case.
        if (fragment.isAdded()) {
            fragment.mOnBoardingToolTip.setText(fragment.getString(R.string.onboarding_tool_tip_2));
            fragment.mOnBoardingToolTip.show();
        }
    }
}
