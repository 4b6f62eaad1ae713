/*
 * Router handler for PRESENCE envelopes. While logged in, it passes the stored current user ID and
 * the sender's ID to onRoomEnter; otherwise it ignores the envelope.
 */
package com.yahoo.arrow.network;

import com.yahoo.arrow.network.pb.Chat.PBChatEnvelope;

class RoomEnterHandler extends EnvelopeHandler {
  final ChatNetworkManager manager;

  RoomEnterHandler(ChatNetworkManager manager) {
    this.manager = manager;
  }

  @Override
  public void handle(PBChatEnvelope response) {
    if (manager.appPreferences.isLoggedIn()) {
      String currentUserId = manager.appPreferences.getId();
      String userId = response.getUserID();
      manager.onRoomEnter(currentUserId, userId);
    }
  }
}
