/*
 * Logs a CHATROOM_DISCONNECTED analytics event carrying how long the call stayed connected.
 */
package com.yahoo.arrow.network;

import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.AnalyticsEvent;

class DisconnectTimingTask implements Runnable {
  final CallStateObserver observer;

  DisconnectTimingTask(CallStateObserver observer) {
    this.observer = observer;
  }

  @Override
  public void run() {
    // Zero means no open connection, so later reports log nothing; connectedAt 10000 and now 70000
    // logs 60000 ms.
    if (observer.connectedAt > 0) {
      long duration = observer.chatManager.clock.currentTimeMillis() - observer.connectedAt;
      observer.connectedAt = 0;
      Analytics
          .newEventBuilder()
          .put("timespnt", Long.valueOf(duration))
          .log(AnalyticsEvent.CHATROOM_DISCONNECTED, false);
    }
  }
}
