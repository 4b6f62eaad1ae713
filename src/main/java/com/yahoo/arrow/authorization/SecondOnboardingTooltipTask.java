/*
 * Sets the first onboarding tip text on the fragment's tooltip and shows it, but only while the
 * fragment is still added to its activity.
 */
package com.yahoo.arrow.authorization;

import com.yahoo.arrow.R;

class SecondOnboardingTooltipTask implements Runnable {
    final SecondOnboardingFragment fragment;

    SecondOnboardingTooltipTask(SecondOnboardingFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        // The page may have gone by the time this runs.
        if (fragment.isAdded()) {
            // Text goes in before show, so the tip never appears empty.
            fragment.mOnBoardingToolTip.setText(fragment.getString(R.string.onboarding_tool_tip_1));
            fragment.mOnBoardingToolTip.show();
        }
    }
}
