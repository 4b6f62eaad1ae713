package com.yahoo.arrow.network;

import com.yahoo.arrow.network.pb.Chat.PBChatEnvelope;

/**
 * Handles one envelope type registered through EnvelopeRouter; runs on whatever thread calls
 * dispatch.
 */
public abstract class EnvelopeHandler2 {
  private static final String TAG = EnvelopeHandler2.class.getSimpleName();

  public EnvelopeHandler2() {
  }

  public abstract void handle(PBChatEnvelope response);
}
