/*
 * Increments the observer's lost count and logs it; getPendingCount subtracts this count from the
 * acquired count.
 */
package com.yahoo.arrow.network;

import com.yahoo.arrow.Logger;

class RemoteLostTask implements Runnable {
  final CallStateObserver observer;

  RemoteLostTask(CallStateObserver observer) {
    this.observer = observer;
  }

  @Override
  public void run() {
    observer.lostCount++;
    Logger.debugLines(WebRtcChatManager.LOG_TAG, new String[]{
        "clientLostRemote: " + observer.lostCount
    });
  }
}
