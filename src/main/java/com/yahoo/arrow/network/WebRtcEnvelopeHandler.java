/*
 * Envelope handler that forwards every envelope it receives to the chat manager's WebRTC envelope
 * handling.
 */
package com.yahoo.arrow.network;

import com.yahoo.arrow.network.pb.Chat;

class WebRtcEnvelopeHandler extends EnvelopeHandler {
  final WebRtcChatManager chatManager;

  WebRtcEnvelopeHandler(WebRtcChatManager chatManager) {
    this.chatManager = chatManager;
  }

  @Override
  public void handle(Chat.PBChatEnvelope envelope) {
    chatManager.onWebRtcEnvelope(envelope);
  }
}
