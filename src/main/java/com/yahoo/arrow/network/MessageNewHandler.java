/*
 * Router handler for MESSAGE_NEW envelopes. It calls onMessageNew only while logged in; otherwise
 * the message is dropped without an ack.
 */
package com.yahoo.arrow.network;

import com.yahoo.arrow.network.pb.Chat.PBChatEnvelope;

class MessageNewHandler extends EnvelopeHandler {
  final ChatNetworkManager manager;

  MessageNewHandler(ChatNetworkManager manager) {
    this.manager = manager;
  }

  @Override
  public void handle(PBChatEnvelope response) {
    if (manager.appPreferences.isLoggedIn())
      manager.onMessageNew(response);
  }
}
