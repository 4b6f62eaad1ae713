package com.yahoo.arrow.homegrid;

/**
 * A listener for status changes in the HomeGrid pager.
 */
public interface PageChangeListener {

    /**
     * Called when the page is scrolled.
     *
     * @param position             the position index of the first page currently
     *                             being displayed. Page position+1 will be
     *                             visible if positionOffset is nonzero.
     * @param positionOffset       value from [0, 1) indicating the offset from
     *                             the page at position.
     * @param positionOffsetPixels value in pixels indicating the offset from
     *                             position.
     */
    void onPageScrolled(int position, float positionOffset,
                        int positionOffsetPixels);

    /**
     * Called when the pager is transitioning into the dragging state.
     *
     * @param position the selected page index in HomeGridPager
     */
    void onDragging(int position);

    /**
     * Called when the pager is transitioning into the idle state.
     *
     * @param position the selected page index in HomeGridPager
     */
    void onIdle(int position);

    /**
     * Calls when the pager is transitioning into the settling state.
     *
     * @param position the selected page index in HomeGridPager
     */
    void onSettling(int position);

    /**
     * Called when a new page is selected.
     *
     * @param position the current position
     */
    void onPageSelected(int position);
}
