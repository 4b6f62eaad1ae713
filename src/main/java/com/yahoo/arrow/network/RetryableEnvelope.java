/*
 * Retryable message holding one prebuilt envelope and its uuid; each send hands the same envelope
 * and the given callbacks to the chat manager.
 */
package com.yahoo.arrow.network;

import com.yahoo.arrow.network.pb.Chat;

class RetryableEnvelope implements RetryableMessage {
  final WebRtcChatManager chatManager;
  final String uuid;
  final Chat.PBChatEnvelope envelope;

  RetryableEnvelope(WebRtcChatManager m, String id, Chat.PBChatEnvelope env) {
    chatManager = m;
    uuid = id;
    envelope = env;
  }

  @Override
  public String getUuid() {
    return uuid;
  }

  @Override
  public void send(RetryCallbacks callbacks) {
    chatManager.sendEnvelope(envelope, callbacks);
  }
}
