/*
 * Scheduled job that asks the chat manager for a fresh WebRTC config; WebRtcConfigCallback
 * schedules it when a config response arrives.
 */
package com.yahoo.arrow.network;

import com.yahoo.arrow.Logger;

import java.util.concurrent.Callable;

class WebRtcConfigRefresh implements Callable {
  final WebRtcConfigCallback callback;

  WebRtcConfigRefresh(WebRtcConfigCallback callback) {
    this.callback = callback;
  }

  public Void fetchConfig() {
    Logger.debugLines(WebRtcChatManager.LOG_TAG, new String[]{ "Fetching new WebRtcConfig" });
    callback.chatManager.fetchWebRtcConfig();
    return null;
  }

  @Override
  public Object call() {
    return fetchConfig();
  }
}
