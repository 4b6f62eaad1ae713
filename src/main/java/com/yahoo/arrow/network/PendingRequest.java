/*
 * The record EnvelopeRouter keeps for each registration: the router, the ID it is stored under,
 * the handler, and the envelope type that dispatch compares.
 */
package com.yahoo.arrow.network;

import com.yahoo.arrow.network.pb.Chat.PBChatEnvelope.EnvelopeType;

class PendingRequest {
  private final String requestId;
  final EnvelopeRouter router;
  EnvelopeHandler handler;
  EnvelopeType type;

  public PendingRequest(EnvelopeRouter manager, String id, EnvelopeHandler handler, EnvelopeType type) {
    this.router = manager;
    this.requestId = id;
    this.handler = handler;
    this.type = type;
  }
}
