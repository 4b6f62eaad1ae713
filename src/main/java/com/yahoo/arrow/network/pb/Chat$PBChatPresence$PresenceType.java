/*
 * Converts the presence type between wire numbers and constants, and links each constant to its
 * descriptor entry. index is the constant's position in the descriptor value list, and value is
 * its number on the wire. valueOf(int) handles numbers, and the descriptor overload uses index
 * into VALUES.
 */
package com.yahoo.arrow.network.pb;

import com.google.protobuf.Descriptors.EnumDescriptor;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.ProtocolMessageEnum;

public enum Chat$PBChatPresence$PresenceType implements ProtocolMessageEnum {
    /**
     * Arguments are (descriptor index, wire number). Each constant here is numbered one above its
     * index, so ONLINE is index 2 and number 3.
     */
    IDLE(0, 1),
    TYPING(1, 2),
    ONLINE(2, 3);

    public static final int IDLE_VALUE = 1;
    public static final int ONLINE_VALUE = 3;
    public static final int TYPING_VALUE = 2;
    /**
     * Delegates to valueOf(int), so unknown numbers produce null, not an exception.
     */
    private static EnumLiteMap<Chat$PBChatPresence$PresenceType> internalValueMap = new EnumLiteMap<Chat$PBChatPresence$PresenceType>() {
        public Chat$PBChatPresence$PresenceType findValueByNumber(int number) {
            return Chat$PBChatPresence$PresenceType.valueOf(number);
        }
    };
    /**
     * Held once to avoid the copy made by values(), and it must keep descriptor order.
     */
    private static final Chat$PBChatPresence$PresenceType[] VALUES = values();
    private final int index;
    private final int value;

    public static EnumLiteMap<Chat$PBChatPresence$PresenceType> internalGetValueMap() {
        return internalValueMap;
    }

    public final EnumValueDescriptor getValueDescriptor() {
        return getDescriptor().getValues().get(this.index);
    }

    public final EnumDescriptor getDescriptorForType() {
        return getDescriptor();
    }

    public static final EnumDescriptor getDescriptor() {
        // This is the first enum in the presence message, at index 0. The overlay type uses index
        // 1.
        return Chat$PBChatPresence.getDescriptor().getEnumTypes().get(0);
    }

    public static Chat$PBChatPresence$PresenceType valueOf(EnumValueDescriptor desc) {
        // Rejects descriptors of any other type before indexing, so a foreign index cannot pick a
        // wrong constant.
        if (desc.getType() == getDescriptor()) {
            return VALUES[desc.getIndex()];
        }
        throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
    }

    @Override
    public final int getNumber() {
        return this.value;
    }

    public static Chat$PBChatPresence$PresenceType valueOf(int value) {
        // For example, 3 gives ONLINE, while 0 or 4 gives null, so callers must handle null.
        switch (value) {
            case 1:
                return IDLE;
            case 2:
                return TYPING;
            case 3:
                return ONLINE;
            default:
                return null;
        }
    }

    private Chat$PBChatPresence$PresenceType(int index, int value) {
        this.index = index;
        this.value = value;
    }
}
