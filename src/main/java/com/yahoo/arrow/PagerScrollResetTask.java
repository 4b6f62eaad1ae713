package com.yahoo.arrow;

/**
 * Puts the pager back into the idle scroll state and refreshes it.
 */
class PagerScrollResetTask implements Runnable {

  final VerticalViewPager pager;

  PagerScrollResetTask(VerticalViewPager aPager) {
    pager = aPager;
  }

  @Override
  public void run() {
    // Idle is set before populate so the refresh runs as not scrolling.
    pager.setScrollState(0);
    pager.populate();
  }
}
