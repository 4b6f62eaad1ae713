package com.yahoo.arrow.network;

import com.yahoo.arrow.network.pb.Chat;

/**
 * Dispatches one received envelope through the envelope router from the main handler.
 */
class EnvelopeRunnable implements Runnable {
  final SocketListener listener;
  final Chat.PBChatEnvelope envelope;

  EnvelopeRunnable(SocketListener sl, Chat.PBChatEnvelope env) {
    listener = sl;
    envelope = env;
  }

  @Override
  public void run() {
    listener.chatManager.envelopeRouter.dispatch(envelope);
  }
}
