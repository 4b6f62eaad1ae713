/*
 * Envelope handler that forwards every envelope it receives to the chat manager's session
 * handling.
 */
package com.yahoo.arrow.network;

import com.yahoo.arrow.network.pb.Chat;

class EnvelopeDispatch extends EnvelopeHandler {
  final WebRtcChatManager chatManager;

  EnvelopeDispatch(WebRtcChatManager chatManager) {
    this.chatManager = chatManager;
  }

  @Override
  public void handle(Chat.PBChatEnvelope envelope) {
    chatManager.onSessionEnvelope(envelope);
  }
}
