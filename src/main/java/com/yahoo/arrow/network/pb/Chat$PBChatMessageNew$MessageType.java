/*
 * Converts the new-message type between wire numbers and constants, and links each constant to its
 * descriptor entry. The index is the position in the descriptor's value list, and the value is the
 * number sent on the wire. Number lookups go through valueOf(int), and descriptor lookups go
 * through VALUES.
 */
package com.yahoo.arrow.network.pb;

import com.google.protobuf.Descriptors.EnumDescriptor;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.ProtocolMessageEnum;

public enum Chat$PBChatMessageNew$MessageType implements ProtocolMessageEnum {
    /**
     * Arguments are (descriptor index, wire number). TEXT is at index 0 but is numbered 1, so the
     * two must not be swapped.
     */
    TEXT(0, 1),
    RECEIPT(1, 2);

    public static final int RECEIPT_VALUE = 2;
    public static final int TEXT_VALUE = 1;
    /**
     * Hands number lookups to valueOf(int), so an unknown number yields null.
     */
    private static EnumLiteMap<Chat$PBChatMessageNew$MessageType> internalValueMap = new EnumLiteMap<Chat$PBChatMessageNew$MessageType>() {
        public Chat$PBChatMessageNew$MessageType findValueByNumber(int number) {
            return Chat$PBChatMessageNew$MessageType.valueOf(number);
        }
    };
    /**
     * Built once so that descriptor lookups avoid the copy that values() makes, and it must keep
     * descriptor order.
     */
    private static final Chat$PBChatMessageNew$MessageType[] VALUES = values();
    private final int index;
    private final int value;

    public static EnumLiteMap<Chat$PBChatMessageNew$MessageType> internalGetValueMap() {
        return internalValueMap;
    }

    public final EnumValueDescriptor getValueDescriptor() {
        return getDescriptor().getValues().get(this.index);
    }

    public final EnumDescriptor getDescriptorForType() {
        return getDescriptor();
    }

    public static final EnumDescriptor getDescriptor() {
        return Chat$PBChatMessageNew.getDescriptor().getEnumTypes().get(0);
    }

    /**
     * Throws IllegalArgumentException when the descriptor belongs to another enum type, and
     * otherwise indexes VALUES directly.
     */
    public static Chat$PBChatMessageNew$MessageType valueOf(EnumValueDescriptor desc) {
        if (desc.getType() == getDescriptor()) {
            return VALUES[desc.getIndex()];
        }
        throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
    }

    @Override
    public final int getNumber() {
        return this.value;
    }

    public static Chat$PBChatMessageNew$MessageType valueOf(int value) {
        // For example, 2 gives RECEIPT, while 0, 3 or any other number gives null.
        switch (value) {
            case 1:
                return TEXT;
            case 2:
                return RECEIPT;
            default:
                return null;
        }
    }

    private Chat$PBChatMessageNew$MessageType(int index, int value) {
        this.index = index;
        this.value = value;
    }
}
