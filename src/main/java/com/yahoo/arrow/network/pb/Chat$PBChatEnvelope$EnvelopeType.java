/*
 * Converts the envelope type field between its numbers on the wire and Java constants, and ties
 * each constant to its entry in the envelope descriptor. Each constant holds two ints. index is
 * its position in the descriptor's value list, and value is its wire number. Lookups by number go
 * through valueOf(int), and lookups by descriptor go through the cached VALUES array by index.
 */
package com.yahoo.arrow.network.pb;

import com.google.protobuf.Descriptors.EnumDescriptor;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.ProtocolMessageEnum;

public enum Chat$PBChatEnvelope$EnvelopeType implements ProtocolMessageEnum {
    /**
     * The arguments are (descriptor index, wire number), and the two differ. For example, ACK sits
     * at index 4 but is sent as 9. The wire numbers skip 4 and 7.
     */
    ROOM_LEAVE(0, 3),
    PRESENCE(1, 5),
    MESSAGE_NEW(2, 6),
    WEBRTC(3, 8),
    ACK(4, 9),
    MESSAGE_BATCH(5, 10);

    public static final int ACK_VALUE = 9;
    public static final int MESSAGE_BATCH_VALUE = 10;
    public static final int MESSAGE_NEW_VALUE = 6;
    public static final int PRESENCE_VALUE = 5;
    public static final int ROOM_LEAVE_VALUE = 3;
    public static final int WEBRTC_VALUE = 8;
    /**
     * Delegates to valueOf(int), so an unlisted number such as 7 gives null instead of throwing.
     */
    private static EnumLiteMap<Chat$PBChatEnvelope$EnvelopeType> internalValueMap = new EnumLiteMap<Chat$PBChatEnvelope$EnvelopeType>() {
        public Chat$PBChatEnvelope$EnvelopeType findValueByNumber(int number) {
            return Chat$PBChatEnvelope$EnvelopeType.valueOf(number);
        }
    };
    /**
     * Cached once because values() returns a fresh copy on every call. Its order must match the
     * descriptor's value order for the index lookup in valueOf(EnumValueDescriptor).
     */
    private static final Chat$PBChatEnvelope$EnvelopeType[] VALUES = values();
    private final int index;
    private final int value;

    public static EnumLiteMap<Chat$PBChatEnvelope$EnvelopeType> internalGetValueMap() {
        return internalValueMap;
    }

    public final EnumValueDescriptor getValueDescriptor() {
        return getDescriptor().getValues().get(this.index);
    }

    public final EnumDescriptor getDescriptorForType() {
        return getDescriptor();
    }

    public static final EnumDescriptor getDescriptor() {
        // Envelope types are the first enum inside the envelope message, so they are taken at
        // index 0.
        return Chat$PBChatEnvelope.getDescriptor().getEnumTypes().get(0);
    }

    public static Chat$PBChatEnvelope$EnvelopeType valueOf(EnumValueDescriptor desc) {
        // Uses an identity comparison, so a descriptor from any other enum is rejected even when
        // its index is in range.
        if (desc.getType() == getDescriptor()) {
            return VALUES[desc.getIndex()];
        }
        throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
    }

    @Override
    public final int getNumber() {
        return this.value;
    }

    public static Chat$PBChatEnvelope$EnvelopeType valueOf(int value) {
        // For example, 10 returns MESSAGE_BATCH, while 0, 4 or any other unlisted number returns
        // null, so callers must check for null.
        switch (value) {
            case 3:
                return ROOM_LEAVE;
            case 5:
                return PRESENCE;
            case 6:
                return MESSAGE_NEW;
            case 8:
                return WEBRTC;
            case 9:
                return ACK;
            case 10:
                return MESSAGE_BATCH;
            default:
                return null;
        }
    }

    private Chat$PBChatEnvelope$EnvelopeType(int index, int value) {
        this.index = index;
        this.value = value;
    }
}
