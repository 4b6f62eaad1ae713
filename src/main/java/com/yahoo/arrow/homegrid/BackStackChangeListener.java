/*
 * Watches the fragment manager's back stack and acts when the stack becomes empty again.
 */
package com.yahoo.arrow.homegrid;

import android.app.FragmentManager;

/**
 * FragmentManager on back stack change.
 */
class BackStackChangeListener implements FragmentManager.OnBackStackChangedListener {
    final HomeGridFragment fragment;
    final FragmentManager fragmentManager;

    BackStackChangeListener(HomeGridFragment fragment, FragmentManager fragmentManager) {
        this.fragment = fragment;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onBackStackChanged() {
        // A count of zero means nothing sits above the home grid. Clearing isDirty lets
        // FriendListListener open a chat again, and hasLoaded collapses a search left open.
        boolean isOnTop = fragmentManager.getBackStackEntryCount() == 0;
        if (isOnTop) {
            fragment.isDirty = false;

            if (fragment.hasLoaded) {
                fragment.mSearchView.closeSearchAnimated();
                fragment.hasLoaded = false;
            }
        }
    }
}
