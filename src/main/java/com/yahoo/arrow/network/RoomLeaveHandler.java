/*
 * Router handler for ROOM_LEAVE envelopes. It forwards to onRoomLeave only while logged in.
 */
package com.yahoo.arrow.network;

import com.yahoo.arrow.network.pb.Chat.PBChatEnvelope;

class RoomLeaveHandler extends EnvelopeHandler {
  final ChatNetworkManager manager;

  RoomLeaveHandler(ChatNetworkManager manager) {
    this.manager = manager;
  }

  @Override
  public void handle(PBChatEnvelope response) {
    if (manager.appPreferences.isLoggedIn())
      manager.onRoomLeave(response);
  }
}
