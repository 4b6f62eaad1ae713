/*
 * Pages fragments into a ViewPager, finding each one by a tag built from its position and
 * getItemName, so an existing fragment is reattached instead of recreated. instantiateItem and
 * destroyItem queue adds, attaches and detaches in one shared transaction, which finishUpdate
 * commits and runs at once. setPrimaryItem keeps the menu and user-visible hint on for the current
 * page only.
 */
package com.yahoo.arrow;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Parcelable;
import android.support.v13.app.FragmentCompat;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter for fragment pages.
 * Also includes support for returning the underlying fragment.
 */
public abstract class ArrowPagerAdapter extends PagerAdapter {
    protected abstract String getItemName(int position);
    protected abstract Fragment createFragment(int portion);

    private final FragmentManager fragmentManager;
    private final int fragmentCount;

    /**
     * Open transaction shared by instantiateItem and destroyItem until finishUpdate commits it;
     * null when none is pending.
     */
    private FragmentTransaction currentTransaction = null;
    /**
     * Page last made primary; the only one whose menu and visibility hint are switched on.
     */
    private Fragment currentFragment = null;

    public ArrowPagerAdapter(FragmentManager fm, int fragmentCount) {
        fragmentManager = fm;
        this.fragmentCount = fragmentCount;
    }

    private final String tagFor(int id) {
        return buildTag(id, getItemName(id));
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public Fragment getFragment(int position) {
        String have = tagFor(position);
        Fragment f = fragmentManager.findFragmentByTag(have);
        // A fragment made here is only returned, not added to the fragment manager.
        if (f == null) {
            return createFragment(position);
        }
        return f;
    }

    @Override public Parcelable saveState() {
        return null;
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        // Do we already have this fragment?
        String name = tagFor(position);
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        // Detached fragments stay in the manager under their tag, so revisiting a page attaches
        // the same instance.
        if (fragment != null) {
            currentTransaction.attach(fragment);
        } else {
            fragment = createFragment(position);
            currentTransaction.add(container.getId(), fragment, name);
        }
        // New or reattached pages start with menu and user-visible hint off unless they are
        // already primary.
        if (fragment != currentFragment) {
            FragmentCompat.setMenuVisibility(fragment, false);
            FragmentCompat.setUserVisibleHint(fragment, false);
        }

        return fragment;
    }

    protected String buildTag(int id, String name) {
        // For position 2 with item name "chat" this gives "android:switcher:chat:2"; each position
        // needs its own tag or pages would find each other's fragments.
        return "android:switcher:" + name + ":" + id;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        // Detach rather than remove keeps the fragment in the manager, so instantiateItem can find
        // it again by tag.
        currentTransaction.detach((Fragment) object);
    }

    @Override public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override public int getCount() {
        return fragmentCount;
    }

    @Override public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // commitAllowingStateLoss lets the commit go through even after the activity saved its
            // state; executePendingTransactions applies the changes now rather than on a later
            // looper pass.
            currentTransaction.commitAllowingStateLoss();
            currentTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // The old primary is hidden before the new one is shown; a null object only clears the
        // current page.
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                FragmentCompat.setMenuVisibility(currentFragment, false);
                FragmentCompat.setUserVisibleHint(currentFragment, false);
            }
            if (fragment != null) {
                FragmentCompat.setMenuVisibility(fragment, true);
                FragmentCompat.setUserVisibleHint(fragment, true);
            }
            currentFragment = fragment;
        }
    }
}
