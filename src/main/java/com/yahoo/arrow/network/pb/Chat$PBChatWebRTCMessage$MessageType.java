/*
 * Converts the WebRTC message type between wire numbers and constants, and links each constant to
 * its descriptor entry. index is the constant's position in the descriptor's value list, and value
 * is the number written on the wire. valueOf(int) looks up by number, and the descriptor overload
 * looks up by index in VALUES.
 */
package com.yahoo.arrow.network.pb;

import com.google.protobuf.Descriptors.EnumDescriptor;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.ProtocolMessageEnum;

public enum Chat$PBChatWebRTCMessage$MessageType implements ProtocolMessageEnum {
    /**
     * Arguments are (descriptor index, wire number), for example CANDIDATE at index 2 with number
     * 3.
     */
    OFFER(0, 1),
    ANSWER(1, 2),
    CANDIDATE(2, 3);

    public static final int ANSWER_VALUE = 2;
    public static final int CANDIDATE_VALUE = 3;
    public static final int OFFER_VALUE = 1;
    /**
     * Forwards to valueOf(int), so numbers outside 1 to 3 become null.
     */
    private static EnumLiteMap<Chat$PBChatWebRTCMessage$MessageType> internalValueMap = new EnumLiteMap<Chat$PBChatWebRTCMessage$MessageType>() {
        public Chat$PBChatWebRTCMessage$MessageType findValueByNumber(int number) {
            return Chat$PBChatWebRTCMessage$MessageType.valueOf(number);
        }
    };
    /**
     * Cached to avoid the copy made by values() on each call. Its order must equal the descriptor
     * order.
     */
    private static final Chat$PBChatWebRTCMessage$MessageType[] VALUES = values();
    private final int index;
    private final int value;

    public static EnumLiteMap<Chat$PBChatWebRTCMessage$MessageType> internalGetValueMap() {
        return internalValueMap;
    }

    public final EnumValueDescriptor getValueDescriptor() {
        return getDescriptor().getValues().get(this.index);
    }

    public final EnumDescriptor getDescriptorForType() {
        return getDescriptor();
    }

    public static final EnumDescriptor getDescriptor() {
        // This is the only enum used from the WebRTC message, and it is taken at index 0.
        return Chat$PBChatWebRTCMessage.getDescriptor().getEnumTypes().get(0);
    }

    public static Chat$PBChatWebRTCMessage$MessageType valueOf(EnumValueDescriptor desc) {
        // A descriptor from a different enum throws instead of being mapped by its index.
        if (desc.getType() == getDescriptor()) {
            return VALUES[desc.getIndex()];
        }
        throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
    }

    @Override
    public final int getNumber() {
        return this.value;
    }

    public static Chat$PBChatWebRTCMessage$MessageType valueOf(int value) {
        // For example, 1 gives OFFER, while 0 or 4 gives null.
        switch (value) {
            case 1:
                return OFFER;
            case 2:
                return ANSWER;
            case 3:
                return CANDIDATE;
            default:
                return null;
        }
    }

    private Chat$PBChatWebRTCMessage$MessageType(int index, int value) {
        this.index = index;
        this.value = value;
    }
}
