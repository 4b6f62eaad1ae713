/*
 * Supplies the three onboarding pages to the base pager adapter. Positions 1 and 2 give the second
 * and third onboarding fragments, and any other position gives the video fragment. getItemName
 * uses the same switch to return the matching name constant for each position.
 */
package com.yahoo.arrow.authorization;

import android.app.Fragment;
import android.app.FragmentManager;

import com.yahoo.arrow.ArrowPagerAdapter;

public class OnboardingPagerAdapter extends ArrowPagerAdapter {
    public static final String FIRST = "VideoFragment";
    public static final String SECOND = "SecondOnboardingFragment";
    public static final String THIRD = "ThirdOnboardingFragment";

    public OnboardingPagerAdapter(FragmentManager fm) {
        // The 3 equals the number of distinct pages createFragment builds.
        super(fm, 3);
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment f;
        switch (position) {
            case 1:
                f = SecondOnboardingFragment.newInstance();
                break;
            case 2:
                f = ThirdOnboardingFragment.newInstance();
                break;
            // Position 0 and any value outside 1 and 2, such as 3 or -1, fall back to the video
            // page.
            default:
                f = OnboardingVideoFragment.newInstance();
                break;
        }
        return f;
    }

    @Override
    protected String getItemName(int position) {
        String name;
        switch (position) {
            case 1:
                name = SECOND;
                break;
            case 2:
                name = THIRD;
                break;
            // Kept in step with createFragment: position 0 maps to FIRST, the video page's name.
            default:
                name = FIRST;
                break;
        }
        return name;
    }
}
