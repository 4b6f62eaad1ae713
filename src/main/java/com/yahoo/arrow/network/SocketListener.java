/*
 * Receives websocket events and hands them to the main handler. Binary frames are parsed as chat
 * envelopes and posted for routing, and connection changes are posted as CloseRunnable. An ACK
 * envelope also removes its uuid from the chat manager's retryables map, which ends tracking for
 * that message.
 */
package com.yahoo.arrow.network;

import com.google.protobuf.InvalidProtocolBufferException;
import com.yahoo.arrow.Logger;
import com.yahoo.arrow.network.pb.Chat;

class SocketListener extends WebSocketListener {
  final WebRtcChatManager chatManager;

  SocketListener(WebRtcChatManager chatManager) {
    this.chatManager = chatManager;
  }

  @Override
  public void onMessage(WebSocketManager pod, WebSocketFrame webSocketFrame) {
    Chat.PBChatEnvelope envelope;
    // Non-binary frames are ignored.
    if (webSocketFrame instanceof BinaryMessage) {
      try {
        envelope = Chat.PBChatEnvelope.parseFrom(((BinaryMessage) webSocketFrame).data);
        // The envelope is posted before the ACK bookkeeping, which runs here in the socket
        // callback, not on the main handler.
        chatManager.mainHandler.post(new EnvelopeRunnable(this, envelope));
        if (envelope.getType() == Chat.PBChatEnvelope.EnvelopeType.ACK) {
          String uuid = envelope.getAck().getUuid().toStringUtf8();
          // An ACK for an untracked uuid removes nothing and logs nothing.
          RetryState retryState = chatManager.retryables.remove(uuid);
          if (retryState != null) {
            Logger.debugLines(WebRtcChatManager.LOG_TAG, new String[]{
                "Retryable ACK'd: " + retryState.message.getUuid()
            });
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // A malformed frame is logged and dropped; nothing is posted.
        Logger.error(WebRtcChatManager.LOG_TAG, "Invalid protobuf received.", e);
      }
    }
  }

  @Override
  public void onConnectionChanged(WebSocketManager webSocketManager, boolean connected, int closingReason, String reason) {
    chatManager.mainHandler.post(new CloseRunnable(this, closingReason, connected));
  }
}
