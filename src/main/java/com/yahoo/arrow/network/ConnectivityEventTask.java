/*
 * Asks the chat manager's current RTC client for stats delivered to the given listener.
 */
package com.yahoo.arrow.network;

import com.yahoo.arrow.StatsListener;

class ConnectivityEventTask implements Runnable {
  final WebRtcChatManager chatManager;
  final StatsListener listener;

  ConnectivityEventTask(WebRtcChatManager chatManager, StatsListener l) {
    this.chatManager = chatManager;
    listener = l;
  }

  @Override
  public void run() {
    // With no client set, nothing is requested and the listener is never called.
    if (chatManager.rtcClient != null) {
      chatManager.rtcClient.requestStats(listener);
    }
  }
}
