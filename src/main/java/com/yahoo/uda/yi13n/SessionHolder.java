package com.yahoo.uda.yi13n;

import java.util.Properties;

/**
 * The part of the tracker's start that runs on its executor: opens the event store, reads the
 * device context, and fetches the bcookie ahead of the first send.
 */
class SessionHolder implements Runnable {
  final Yi13nTracker tracker;
  final Properties props;

  SessionHolder(Yi13nTracker tracker, Properties props) {
    this.tracker = tracker;
    this.props = props;
  }

  @Override
  public void run() {
    tracker.eventStore.removeEvents(1024);
    DeviceContext.getInstance();
    if (tracker.getBooleanConfig("enable_location_logging", false)) {
      tracker.refreshSession();
    }
    tracker.requestUserData(new BcookieNoOpCallback(this));
  }
}
