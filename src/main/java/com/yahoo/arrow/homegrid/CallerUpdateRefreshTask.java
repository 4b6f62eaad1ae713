/*
 * Runs on the UI thread after a caller update and calls the fragment's updatePendingStatus.
 */
package com.yahoo.arrow.homegrid;

class CallerUpdateRefreshTask implements Runnable {

  final CallerUpdateCallback parent;

  CallerUpdateRefreshTask(CallerUpdateCallback parent) {
    this.parent = parent;
  }

  @Override
  public void run() {
    parent.fragment.updatePendingStatus();
  }
}
