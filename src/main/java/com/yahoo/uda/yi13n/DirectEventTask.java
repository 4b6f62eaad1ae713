/*
 * Sends a direct event once a bcookie is available. If a bcookie is cached, the event goes
 * straight to DataSender. Otherwise the tracker requests user data, and BcookieRetryCallback later
 * sends the event using this task's fields.
 */
package com.yahoo.uda.yi13n;

/**
 * A runnable used to request bcookie and then log the direct event
 * @hide
 */
class DirectEventTask implements Runnable {

  final Yi13nTracker tracker;
  final long timestamp;
  final EventMetadata event;
  final int mode;
  
  DirectEventTask(Yi13nTracker tracker, long timestamp, EventMetadata event, int mode) {
    this.tracker = tracker;
    this.timestamp = timestamp;
    this.event = event;
    this.mode = mode;
  }
  
  @Override
  public void run() {
    try {
      final String bcookie = DeviceContext.getBcookie();
      if (Utils.isEmpty(bcookie)) {
        tracker.requestUserData(new BcookieRetryCallback(this));        
      } else {
        final DataSender sender = DataSender.getInstance();
        sender.sendDirectEvent(timestamp, event, mode, bcookie);
      }
    } catch (Exception e) {
      // Any exception is swallowed and at most logged, so the event is lost on failure.
      if (Yi13nTracker.getInstance().isConsoleLogging()) {
        TrackerLog.w("YI13N Error: logDirectEventCore encounters exception : "+e.getMessage()); 
      }
    }
  }
}
