/*
 * Supplies the home pager's two pages: a new SettingsFragment at position 0 and a new
 * HomeGridFragment at any other position.
 */
package com.yahoo.arrow.homegrid;

import android.app.Fragment;
import android.app.FragmentManager;

import com.yahoo.arrow.SettingsFragment;

import java.io.Serializable;

public class HomePagerAdapter extends android.support.v13.app.FragmentPagerAdapter implements Serializable {
    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment;
        // Every index other than 0 falls to default. With getCount returning 2, page 1 is the home
        // grid.
        switch (i) {
            case 0:
                fragment = new SettingsFragment();
                break;
            default:
                fragment = new HomeGridFragment();
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
