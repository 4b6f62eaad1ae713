/*
 * Applies a renegotiation result for the current client: the flag becomes the observer's muted
 * state and selects the primary renderer passed to updateLocalStream.
 */
package com.yahoo.arrow.network;

import com.yahoo.arrow.RtcClient;

class RemoteStreamTask implements Runnable {
  final CallStateObserver observer;
  final RtcClient client;
  final boolean enabled;

  RemoteStreamTask(
      CallStateObserver observer,
      RtcClient client,
      boolean enabled) {
    this.observer = observer;
    this.client = client;
    this.enabled = enabled;
  }

  @Override
  public void run() {
    // Events from a replaced client are ignored.
    if (observer.chatManager.rtcClient == client) {
      observer.muted = enabled;
      observer.chatManager.rtcClient.updateLocalStream(observer.chatManager.videoRenderers.getPrimaryRenderer(enabled));
    }
  }
}
