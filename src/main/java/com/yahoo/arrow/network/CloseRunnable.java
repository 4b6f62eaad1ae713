/*
 * Applies a socket connection change on the main handler.
 */
package com.yahoo.arrow.network;

class CloseRunnable implements Runnable {
  final SocketListener listener;
  final int code;
  final boolean connected;

  CloseRunnable(SocketListener listener, int code, boolean connected) {
    this.listener = listener;
    this.code = code;
    this.connected = connected;
  }

  @Override
  public void run() {
    // Codes 401 and 403 force the overlay to connected and restart sign-in instead of refetching;
    // any other code mirrors the socket's connected flag and refetches the WebRTC config.
    if (code != 401 && code != 403) {
      listener.chatManager.connectivityOverlay.setConnected(connected);
      listener.chatManager.fetchWebRtcConfig();
    } else {
      listener.chatManager.connectivityOverlay.setConnected(true);
      listener.chatManager.authManager.completeSignIn(listener.chatManager.context);
    }
  }
}
