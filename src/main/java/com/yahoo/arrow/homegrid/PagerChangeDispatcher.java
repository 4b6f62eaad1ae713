/*
 * Forwards ViewPager page events to each PageChangeListener in the activity's chatListeners, in
 * the collection's iteration order. Selection and scroll events pass their arguments through
 * unchanged. Scroll-state changes become onSettling, onDragging or onIdle, and these pass the
 * pager's current item instead of a value from the event.
 */
package com.yahoo.arrow.homegrid;

import android.support.v4.view.ViewPager;

/**
 * Dispatches page change events to the page listeners.
 */
class PagerChangeDispatcher implements ViewPager.OnPageChangeListener {

    /** The bound activity. */
    final HomeGridActivity activity;

    /**
     * Constructor.
     *
     * @param activity the bound activity
     */
    PagerChangeDispatcher(HomeGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        for (PageChangeListener listener : activity.chatListeners) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        for (PageChangeListener listener : activity.chatListeners) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * The numbers match ViewPager's SCROLL_STATE_DRAGGING (1) and SCROLL_STATE_SETTLING (2), so
     * SCROLL_STATE_IDLE (0) and any unknown value fall to onIdle.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // 2: settling, 1: dragging, otherwise idle
        if (state == 2) {
            for (PageChangeListener listener : activity.chatListeners) {
                // getCurrentItem() is read again for each listener, so listeners see the same
                // value unless one of them moves the pager.
                listener.onSettling(activity.mHomeGridPager.getCurrentItem());
            }
        } else if (state == 1) {
            for (PageChangeListener listener : activity.chatListeners) {
                listener.onDragging(activity.mHomeGridPager.getCurrentItem());
            }
        } else {
            for (PageChangeListener listener : activity.chatListeners) {
                listener.onIdle(activity.mHomeGridPager.getCurrentItem());
            }
        }
    }
}
