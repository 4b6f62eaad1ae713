/*
 * Receives connection callbacks from an RtcClient for one room and turns most of them into small
 * tasks posted to the chat manager's main handler. Those tasks read and write this observer's
 * fields, so counters, flags and timing change on that handler. connectedAt is stamped when a
 * remote is acquired and cleared by the disconnect timing report. onClosed posts
 * RemoteAcquiredTask, and onConnecting posts both a disconnect report and RemoteLostTask.
 */
package com.yahoo.arrow.network;

import com.yahoo.arrow.ConnectionEventListener;
import com.yahoo.arrow.ConnectionState;
import com.yahoo.arrow.Logger;
import com.yahoo.arrow.RtcClient;

class CallStateObserver implements ConnectionEventListener {
  final WebRtcChatManager chatManager;
  private final String roomId;
  /**
   * Set by RemoteAcquiredTask; DisconnectTimingTask reports only while it is above zero and then
   * resets it, so each connection is timed once.
   */
  long connectedAt;
  /**
   * Incremented on the main handler by RemoteAcquiredTask and RemoteLostTask; getPendingCount
   * compares the two.
   */
  int acquiredCount;
  int lostCount;
  boolean remoteConnected;
  boolean muted;

  public CallStateObserver(WebRtcChatManager chatManager, String roomId) {
    this.chatManager = chatManager;
    this.roomId = roomId;
  }

  private void scheduleDisconnectReport() {
    chatManager.mainHandler.post(new DisconnectTimingTask(this));
  }

  /**
   * remoteConnected is cleared at once, so the next acquired remote switches to the connected
   * layout again.
   */
  public void disconnect() {
    chatManager.videoRenderers.updateDefaultLayout(muted);
    remoteConnected = false;
    scheduleDisconnectReport();
  }

  @Override
  public void onSessionStarted(RtcClient rtcClient) {
    chatManager.mainHandler.post(new LocalStreamTask(this, rtcClient));
  }

  @Override
  public void onRenegotiated(RtcClient rtcClient, boolean disabled) {
    chatManager.mainHandler.post(new RemoteStreamTask(this, rtcClient, disabled));
  }

  @Override
  public void onIceGathering(RtcClient rtcClient) {
    Logger.debugLines(WebRtcChatManager.LOG_TAG, new String[]{"clientDidStartLocalAudio"});
  }

  public void leaveRoom() {
    chatManager.callStateMachine.setState(ConnectionState.LEFT_THE_ROOM);
    chatManager.videoRenderers.updateDefaultLayout(muted);
    remoteConnected = false;
    scheduleDisconnectReport();
  }

  @Override
  public void onIceConnected(RtcClient rtcClient) {
    chatManager.mainHandler.post(new LocalStreamStartedTask(this));
  }

  @Override
  public void onPeerConnected(RtcClient rtcClient) {
    Logger.debugLines(WebRtcChatManager.LOG_TAG, new String[]{"clientDidStopLocal"});
    scheduleDisconnectReport();
  }

  @Override
  public void onPeerDisconnected(RtcClient rtcClient) {
    Logger.debugLines(WebRtcChatManager.LOG_TAG, new String[]{"clientDidReceiveRemoteAudio"});
  }

  @Override
  public void onError(RtcClient rtcClient) {
    Logger.debugLines(WebRtcChatManager.LOG_TAG, new String[]{"clientDidReceiveRemoteVideo"});
  }

  @Override
  public void onConnecting(RtcClient rtcClient) {
    scheduleDisconnectReport();
    chatManager.mainHandler.post(new RemoteLostTask(this));
  }

  /**
   * This callback is the path that counts an acquired remote, marks the call CONNECTED and starts
   * the connection timing.
   */
  @Override
  public void onClosed(RtcClient rtcClient) {
    chatManager.mainHandler.post(new RemoteAcquiredTask(this, rtcClient));
  }

  public void toggleMute() {
    muted = !muted;
    chatManager.videoRenderers.updateLayout(muted);
  }

  public boolean isMuted() {
    return muted;
  }

  /**
   * Never negative: 3 acquired and 1 lost gives 2, while 1 acquired and 2 lost gives 0.
   */
  public int getPendingCount() {
    return (acquiredCount > lostCount) ? (acquiredCount - lostCount) : 0;
  }
}
