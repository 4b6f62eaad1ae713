/*
 * Routes incoming chat envelopes to registered handlers by envelope type. Each register method
 * stores its handler in a map under a new ID from WebRtcChatManager.newUuid and returns that ID,
 * which unregisterHandler takes to remove the handler. dispatch calls every handler whose type
 * matches, in HashMap iteration order, so several handlers for one type each receive the envelope.
 */
package com.yahoo.arrow.network;

import com.yahoo.arrow.network.pb.Chat.PBChatEnvelope;
import com.yahoo.arrow.network.pb.Chat.PBChatEnvelope.EnvelopeType;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class EnvelopeRouter {

  /**
   * This is a plain HashMap, so handlers must not register or unregister during dispatch. Doing so
   * would change the map while it is being iterated.
   */
  private final Map<String, PendingRequest> pendingRequests = new HashMap<>();

  @Inject
  public EnvelopeRouter() {
  }

  private String registerHandler(EnvelopeType type, EnvelopeHandler handler) {
    String id = WebRtcChatManager.newUuid();
    pendingRequests.put(id, new PendingRequest(this, id, handler, type));
    return id;
  }

  public String registerMessageNewHandler(EnvelopeHandler handler) {
    return registerHandler(EnvelopeType.MESSAGE_NEW, handler);
  }

  /**
   * An envelope whose type has no handler is dropped without notice.
   */
  public void dispatch(PBChatEnvelope response) {
    for (PendingRequest request : pendingRequests.values()) {
      if (request.type == response.getType()) {
        request.handler.handle(response);
      }
    }
  }

  public void unregisterHandler(String id) {
    pendingRequests.remove(id);
  }

  public String registerMessageBatchHandler(EnvelopeHandler handler) {
    return registerHandler(EnvelopeType.MESSAGE_BATCH, handler);
  }

  public String registerPresenceHandler(EnvelopeHandler handler) {
    return registerHandler(EnvelopeType.PRESENCE, handler);
  }

  public String registerRoomLeaveHandler(EnvelopeHandler handler) {
    return registerHandler(EnvelopeType.ROOM_LEAVE, handler);
  }

  public String registerWebRtcHandler(EnvelopeHandler handler) {
    return registerHandler(EnvelopeType.WEBRTC, handler);
  }
}
