package com.yahoo.uda.yi13n;

/**
 * 
 * Sends the event to YQLProxy, trying up to three times
 * until an attempt succeeds
 * 
 */
class EventSendRetryTask implements Runnable {
  /**
   * Parent sender instance
   */
  final DataSender sender;
  /**
   * Timestamp of the event
   */
  final long timestamp;
  /**
   * 
   * The full event metadata
   */
  final EventMetadata e;
  
  /**
   * Yi13n Mode
   */
  final int mode;
  
  /**
   * Sender bcookie
   */
  final String sbcookie;
  
  EventSendRetryTask(DataSender sender, long stamp, EventMetadata e, int mode, String sbcookie) {
    this.sender = sender;
    this.timestamp = stamp;
    this.e = e;
    this.mode = mode;
    this.sbcookie = sbcookie;
  }
  
  
  @Override
  public void run() {
    // The attempts check comes first, so after three failed attempts the loop stops without a
    // fourth call. A success ends it immediately.
    int attempts = 0;
    
    while(
        attempts < 3 && 
        !sender.attemptDirectEvent(timestamp, e, mode, sbcookie)
    ) {
      attempts++;
    }
  }
}
