/*
 * Implements the AnalyticsSink callbacks as WebRTC signaling. Three of them each build an offer,
 * candidate or answer message, wrap it in a WEBRTC envelope for this signaler's room and peer, and
 * send it through the chat manager. Go by the message type each builds rather than its method
 * name. flush sends nothing.
 */
package com.yahoo.arrow.network;

import com.yahoo.arrow.AnalyticsSink;
import com.yahoo.arrow.Logger;
import com.yahoo.arrow.WebRtcStatsReporter;
import com.yahoo.arrow.network.pb.Chat;
import com.yahoo.arrow.network.pb.Webrtc;

class WebRtcSignaler implements AnalyticsSink {
  final WebRtcChatManager chatManager;
  private final String roomId;
  private final String peerId;

  public WebRtcSignaler(WebRtcChatManager chatManager, String roomId, String peerId) {
    this.chatManager = chatManager;
    this.roomId = roomId;
    this.peerId = peerId;
  }

  /**
   * Every signal passes through here, so all share one room and peer and use the sendEnvelope
   * overload that takes no retry callbacks.
   */
  private void sendWebRtc(Chat.PBChatWebRTCMessage webRtc) {
    Chat.PBChatEnvelope.Builder b =
        chatManager.newEnvelopeBuilder(roomId, peerId)
            .setType(Chat.PBChatEnvelope.EnvelopeType.WEBRTC)
            .setWebRTC(webRtc);
    chatManager.sendEnvelope(b.build());
  }

  /**
   * Sends nothing; it only logs a hangup line.
   */
  @Override
  public void flush() {
    Logger.debugLines(WebRtcChatManager.LOG_TAG, new String[]{"signalHangupToPeer"});
  }

  /**
   * Sends an OFFER: the first argument is the SDP and the second the epoch, with peer info built
   * from app preferences and context, and the version fixed at 0.
   */
  @Override
  public void logEvent(String sdp, int epoch) {
    sendWebRtc(
        Chat.PBChatWebRTCMessage
            .newBuilder()
            .setType(Chat.PBChatWebRTCMessage.MessageType.OFFER)
            .setOffer(
                Webrtc.PBWebRTCOffer
                    .newBuilder()
                    .setSdp(sdp)
                    .setPeerInfo(
                        WebRtcStatsReporter.buildPeerInfo(
                            chatManager.appPreferences,
                            chatManager.context))
                    .setEpoch(epoch)
                    .setWebRTCVersion(0)
                    .build())
            .build());
  }

  /**
   * Sends a CANDIDATE and maps arguments by position: serverUrl becomes the mid, epoch the line
   * index and webRtcVersion the epoch field, while the version is fixed at 0.
   */
  @Override
  public void logTimedEvent(String sdp, String serverUrl, int epoch, int webRtcVersion) {
    sendWebRtc(
        Chat.PBChatWebRTCMessage
            .newBuilder()
            .setType(Chat.PBChatWebRTCMessage.MessageType.CANDIDATE)
            .setCandidate(
                Webrtc.PBWebRTCCandidate
                    .newBuilder()
                    .setSdp(sdp)
                    .setMid(serverUrl)
                    .setLineIndex(epoch)
                    .setEpoch(webRtcVersion)
                    .setWebRTCVersion(0)
                    .build())
            .build());
  }

  /**
   * Sends an ANSWER with peer info; the second argument is written to the epoch field, and the
   * version field stays 0.
   */
  @Override
  public void logError(String sdp, int webRtcVersion) {
    sendWebRtc(
        Chat.PBChatWebRTCMessage
            .newBuilder()
            .setType(Chat.PBChatWebRTCMessage.MessageType.ANSWER)
            .setAnswer(
                Webrtc.PBWebRTCAnswer
                    .newBuilder()
                    .setSdp(sdp)
                    .setPeerInfo(
                        WebRtcStatsReporter.buildPeerInfo(
                            chatManager.appPreferences,
                            chatManager.context))
                    .setEpoch(webRtcVersion)
                    .setWebRTCVersion(0)
                    .build())
            .build());
  }
}
