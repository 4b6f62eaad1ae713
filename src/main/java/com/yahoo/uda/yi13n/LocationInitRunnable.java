package com.yahoo.uda.yi13n;

/**
 * Looks up the location services off the main thread.
 */
class LocationInitRunnable implements Runnable {
  final LocationTracker tracker;

  LocationInitRunnable(LocationTracker tracker) {
    this.tracker = tracker;
  }

  @Override
  public void run() {
    tracker.initServices();
  }
}
