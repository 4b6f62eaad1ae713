/*
 * Renders a chat envelope as one log string chosen by its type. A presence shows its presence type
 * plus the flattened envelope, and a new message shows its text body and QoS uuid. A batch lists
 * every inner body with the outer uuid, and any other type is flattened whole.
 */
package com.yahoo.arrow.network;

import com.yahoo.arrow.network.pb.Chat;
import com.yahoo.arrow.util.ToStringHelpers;

import java.util.ArrayList;
import java.util.List;

public class EnvelopeFormatter {
    public static String format(Chat.PBChatEnvelope envelope) {
        String str;
        if (envelope.getType() == Chat.PBChatEnvelope.EnvelopeType.PRESENCE) {
            str = "PRESENCE (" + envelope.getPresence().getType().toString() + ") " + flatten(envelope);
        } else if (envelope.getType() == Chat.PBChatEnvelope.EnvelopeType.MESSAGE_NEW) {
            str = ToStringHelpers.toStringHelper("MESSAGE_NEW").add("text", envelope.getMessageNew().getText().getBody()).add("id", envelope.getQos().getUuid()).toString();
        } else if (envelope.getType() == Chat.PBChatEnvelope.EnvelopeType.MESSAGE_BATCH) {
            List<String> arrayList = new ArrayList<>();
            // Assumes each batched envelope holds a text message; protobuf getters return defaults
            // for unset fields, so a non-text entry adds an empty body instead of failing.
            for (int i = 0; i < envelope.getMessageBatch().getEnvelopesCount(); i++) {
                arrayList.add(envelope.getMessageBatch().getEnvelopes(i).getMessageNew().getText().getBody());
            }
            str = ToStringHelpers.toStringHelper("MESSAGE_BATCH").add("text", arrayList).add("id", envelope.getQos().getUuid()).toString();
        } else {
            str = flatten(envelope);
        }
        return str;
    }

    // Single-line form of the envelope for logging.
    private static String flatten(Chat.PBChatEnvelope envelope) {
        return envelope.toString().replace("\n", " ");
    }
}
