/*
 * Finishes a DirectEventTask after a bcookie request. A non-empty bcookie sends the task's event
 * through the DataSender singleton; an empty one drops the event with at most a warning.
 */
package com.yahoo.uda.yi13n;

class BcookieRetryCallback implements ResultCallback {
  final DirectEventTask task;

  BcookieRetryCallback(DirectEventTask task) {
    this.task = task;
  }
  
  @Override
  public void onResult(String bcookie, ErrorCode err) {
    if (Utils.isEmpty(bcookie)) {
      if (Yi13nTracker.getInstance().isConsoleLogging()) {
        TrackerLog.w("YI13N Error : bcookie not able to be retrieved. logDirectEvent failed"); 
      }
    } else {
      final DataSender sender = DataSender.getInstance();
      sender.sendDirectEvent(task.timestamp, task.event, task.mode, bcookie);
    }
  }
}
