/*
 * Marks the WebRTC config as ready and tries to start video.
 */
package com.yahoo.arrow.network;

import com.yahoo.arrow.Logger;

class RoomStateTask implements Runnable {
  final WebRtcChatManager chatManager;

  RoomStateTask(WebRtcChatManager chatManager) {
    this.chatManager = chatManager;
  }

  @Override
  public void run() {
    Logger.debugLines(WebRtcChatManager.LOG_TAG, new String[]{ "On room state" });
    // Only a run that finds the flag still false calls maybeStartVideo; later runs, such as those
    // after a config refresh, only log.
    if (!chatManager.webRtcConfigReady) {
      chatManager.webRtcConfigReady = true;
      chatManager.maybeStartVideo();
    }
  }
}
