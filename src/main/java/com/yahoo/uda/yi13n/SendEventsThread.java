package com.yahoo.uda.yi13n;

import org.json.JSONArray;

/**
 * @hide
 */
class SendEventsThread extends Thread {
  
  /**
   * Unlike YqlSendTask, this thread ignores the result of sendEvents: there is no retry and no
   * deletion from the event store.
   */
  final Yi13nTracker tracker;
  final JSONArray events;
  
  /**
   * Creates the sending thread for the given array of events
   *
   * @param events the events to send
   * 
   * @hide
   */
  SendEventsThread(Yi13nTracker tracker, JSONArray events) {
    super();
    this.tracker = tracker;
    this.events = events;
  }

  /**
   * Executes thread routine
   *
   * @see java.lang.Thread#run()
   * 
   * @hide
   */
  public void run() {
    DataSender sender = DataSender.getInstance();
    sender.sendEvents(events);
  }
}
