/*
 * Router handler for MESSAGE_BATCH envelopes. It forwards to onMessageBatch only while preferences
 * report a login; otherwise the batch is dropped and never acked.
 */
package com.yahoo.arrow.network;

import com.yahoo.arrow.network.pb.Chat.PBChatEnvelope;

class MessageBatchHandler extends EnvelopeHandler {
  final ChatNetworkManager manager;

  MessageBatchHandler(ChatNetworkManager manager) {
    this.manager = manager;
  }

  @Override
  public void handle(PBChatEnvelope response) {
    if (manager.appPreferences.isLoggedIn())
      manager.onMessageBatch(response);
  }
}
