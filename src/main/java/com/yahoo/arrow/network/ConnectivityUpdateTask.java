/*
 * Asks the chat manager's current RTC client for peer state delivered to the given listener.
 */
package com.yahoo.arrow.network;

import com.yahoo.arrow.PeerStateListener;

class ConnectivityUpdateTask implements Runnable {
  final WebRtcChatManager chatManager;
  final PeerStateListener listener;

  ConnectivityUpdateTask(WebRtcChatManager chatManager, PeerStateListener l) {
    this.chatManager = chatManager;
    listener = l;
  }

  @Override
  public void run() {
    // The client is read when the task runs, so the request goes to whichever client is current
    // then.
    if (chatManager.rtcClient != null) {
      chatManager.rtcClient.requestPeerState(listener);
    }
  }
}
