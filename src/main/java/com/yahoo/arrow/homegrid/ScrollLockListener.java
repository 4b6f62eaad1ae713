/*
 * Search visibility listener. On start it stops the pending friends animation and disables paging
 * in HomeGridActivity's pager, and on end it restores both. The host activity must be a
 * HomeGridActivity, or the cast fails.
 */
package com.yahoo.arrow.homegrid;

import com.yahoo.arrow.SearchVisibilityListener;

class ScrollLockListener implements SearchVisibilityListener {
    final HomeGridFragment fragment;

    ScrollLockListener(HomeGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.updatePendingAnimation(false);
        ((HomeGridActivity) fragment.getActivity()).mHomeGridPager.setScrollingEnabled(false);
    }

    @Override
    public void onEnd() {
        fragment.updatePendingAnimation(true);
        ((HomeGridActivity) fragment.getActivity()).mHomeGridPager.setScrollingEnabled(true);
    }
}
