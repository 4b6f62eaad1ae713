/*
 * Base type for callbacks that take one chat envelope; each subclass picks the receiving method.
 */
package com.yahoo.arrow.network;

import com.yahoo.arrow.network.pb.Chat.PBChatEnvelope;

public abstract class EnvelopeHandler {
  private static final String TAG = EnvelopeHandler.class.getSimpleName();

  public EnvelopeHandler() {
  }

  public abstract void handle(PBChatEnvelope response);
}
