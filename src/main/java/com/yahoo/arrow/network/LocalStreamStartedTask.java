/*
 * Moves the call state machine to LOCAL_STREAM_STARTED; CallStateObserver posts it once ICE
 * connects.
 */
package com.yahoo.arrow.network;

import com.yahoo.arrow.ConnectionState;

class LocalStreamStartedTask implements Runnable {
  final CallStateObserver observer;

  LocalStreamStartedTask(CallStateObserver observer) {
    this.observer = observer;
  }

  @Override
  public void run() {
    observer.chatManager.callStateMachine.setState(ConnectionState.LOCAL_STREAM_STARTED);
  }
}
