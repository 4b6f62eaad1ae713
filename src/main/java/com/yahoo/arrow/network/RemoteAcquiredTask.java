/*
 * Records an acquired remote: counts it, switches to the connected layout once per connection,
 * marks the call CONNECTED, stamps the connect time and logs CHATROOM_CONNECTED.
 */
package com.yahoo.arrow.network;

import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.AnalyticsEvent;
import com.yahoo.arrow.ConnectionState;
import com.yahoo.arrow.Logger;
import com.yahoo.arrow.RtcClient;

class RemoteAcquiredTask implements Runnable {
  final CallStateObserver observer;
  final RtcClient client;

  RemoteAcquiredTask(CallStateObserver observer, RtcClient client) {
    this.observer = observer;
    this.client = client;
  }

  @Override
  public void run() {
    observer.acquiredCount++;
    Logger.debugLines(WebRtcChatManager.LOG_TAG, new String[]{
        "clientAcquiredRemote: " + observer.acquiredCount
    });
    // The layout changes only for the current client, and only once until disconnect or leaveRoom
    // clears remoteConnected.
    if (client == observer.chatManager.rtcClient && !observer.remoteConnected) {
      observer.chatManager.videoRenderers.updateConnectedLayout(observer.muted);
      observer.remoteConnected = true;
    }
    // State, timestamp and analytics run even for a replaced client; this stamp is what
    // DisconnectTimingTask measures from.
    observer.chatManager.callStateMachine.setState(ConnectionState.CONNECTED);
    observer.connectedAt = observer.chatManager.clock.currentTimeMillis();
    Analytics.logEventWithFlag(AnalyticsEvent.CHATROOM_CONNECTED, false);
  }
}
