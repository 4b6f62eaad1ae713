package com.yahoo.uda.yi13n;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Runnable to send data to YQL proxy
 */
class YqlSendTask implements Runnable {
  /**
   * Parent sender instance
   */
  final DataSender sender;
  /**
   * JSON payload to be sent
   */
  final JSONArray payload;
  /**
   * The events that will be deleted from the store after success
   */
  final ArrayList events;
  
  YqlSendTask(DataSender sender, JSONArray payload, ArrayList events) {
    this.sender = sender;
    this.payload = payload;
    this.events = events;
  }  
  
  /**
   * At most two send attempts are made. Stored events are deleted only after a successful send, so
   * a double failure leaves them in the store and logs a system event instead.
   */
  @Override
  public void run() {
    if (!sender.sendEvents(payload)) {
      if (Yi13nTracker.getInstance().isConsoleLogging()) {
        TrackerLog.w("YQLProxy: first attempt to send data to YQL failed. Trying another time");
      }
      
      if (sender.sendEvents(payload)) {
        Yi13nTracker.getInstance().getEventStore().deleteEvents(events);
      
        if (Yi13nTracker.getInstance().isConsoleLogging()) {
          TrackerLog.w("YQLProxy: second attempt to send data to YQL succeeds!");
        }
      } else {
        if (Yi13nTracker.getInstance().isConsoleLogging()) {
          TrackerLog.w("YQLProxy: second attempt to send data to YQL still failed");
        }
        Yi13nTracker.getInstance().logSystemEvent("Warning : Two attempts to send data to YQL fail", 
            (JsonParams) null);
      }
      
    } else {
      Yi13nTracker.getInstance().getEventStore().deleteEvents(events);       
    }
    
    // clear the sending flag
    DataSender.setSending(false);
  }
}
