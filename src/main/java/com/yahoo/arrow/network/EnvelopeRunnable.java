package com.yahoo.arrow.network;

import com.yahoo.arrow.network.pb.Chat$PBChatEnvelope;

/**
 * Publishes one received envelope on the event bus from the main handler.
 */
class EnvelopeRunnable implements Runnable {
  final SocketListener listener;
  final Chat$PBChatEnvelope envelope;

  EnvelopeRunnable(SocketListener sl, Chat$PBChatEnvelope env) {
    listener = sl;
    envelope = env;
  }

  @Override
  public void run() {
    listener.chatManager.eventBus.publish(envelope);
  }
}
