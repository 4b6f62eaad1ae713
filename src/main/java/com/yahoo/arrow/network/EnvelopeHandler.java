package com.yahoo.arrow.network;

import com.yahoo.arrow.network.pb.Chat;

/**
 * Routes every received envelope to the manager's WebRTC handler.
 */
class EnvelopeHandler extends EnvelopeHandler2 {
  final WebRtcChatManager chatManager;

  EnvelopeHandler(WebRtcChatManager chatManager) {
    this.chatManager = chatManager;
  }

  @Override
  public void handle(Chat.PBChatEnvelope envelope) {
    chatManager.onWebRtcEnvelope(envelope);
  }
}
