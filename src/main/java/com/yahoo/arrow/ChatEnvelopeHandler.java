/*
 * Turns every incoming chat envelope into a presence heartbeat for its sender.
 */
package com.yahoo.arrow;

import com.yahoo.arrow.network.EnvelopeHandler;
import com.yahoo.arrow.network.pb.Chat;

class ChatEnvelopeHandler extends EnvelopeHandler {
    final PresenceManager presenceManager;

    ChatEnvelopeHandler(PresenceManager presenceManager) {
        this.presenceManager = presenceManager;
    }

    @Override
    public void handle(Chat.PBChatEnvelope message) {
        // Stamped with the local clock, the same clock isCalling reads, rather than with any time
        // carried in the envelope.
        presenceManager.onCallingHeartbeat(message.getUserID(), presenceManager.clock.currentTimeMillis());
    }
}
