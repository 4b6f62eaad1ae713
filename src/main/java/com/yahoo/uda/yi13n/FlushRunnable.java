package com.yahoo.uda.yi13n;

/**
 * Runs a flush on the tracker's executor.
 */
class FlushRunnable implements Runnable {
  final Yi13nTracker tracker;

  FlushRunnable(Yi13nTracker tracker) {
    this.tracker = tracker;
  }

  @Override
  public void run() {
    tracker.flushSync();
  }
}
