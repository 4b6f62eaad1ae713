/*
 * Attaches the secondary renderer as the local stream of the client that started a session.
 */
package com.yahoo.arrow.network;

import com.yahoo.arrow.RtcClient;

class LocalStreamTask implements Runnable {
  final CallStateObserver observer;
  final RtcClient client;

  LocalStreamTask(CallStateObserver observer, RtcClient client) {
    this.observer = observer;
    this.client = client;
  }

  @Override
  public void run() {
    // An event from a client that has since been replaced is skipped, so only the current client
    // is changed.
    if (observer.chatManager.rtcClient == client) {
      observer.chatManager.rtcClient.setLocalStream(observer.chatManager.videoRenderers.getSecondaryRenderer());
    }
  }
}
