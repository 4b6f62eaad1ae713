/*
 * Converts the presence overlay type between wire numbers and constants, and links each constant
 * to its descriptor entry. Each constant keeps its descriptor position as index and its wire
 * number as value. valueOf(int) resolves numbers, and valueOf(EnumValueDescriptor) resolves
 * descriptors through VALUES.
 */
package com.yahoo.arrow.network.pb;

import com.google.protobuf.Descriptors.EnumDescriptor;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.ProtocolMessageEnum;

public enum Chat$PBChatPresence$OverlayType implements ProtocolMessageEnum {
    /**
     * Arguments are (descriptor index, wire number), for example NONE at index 0 with number 1.
     */
    NONE(0, 1),
    CAMERA_BLOCK(1, 2);

    public static final int CAMERA_BLOCK_VALUE = 2;
    public static final int NONE_VALUE = 1;
    /**
     * Uses valueOf(int), so numbers other than 1 and 2 map to null.
     */
    private static EnumLiteMap<Chat$PBChatPresence$OverlayType> internalValueMap = new EnumLiteMap<Chat$PBChatPresence$OverlayType>() {
        public Chat$PBChatPresence$OverlayType findValueByNumber(int number) {
            return Chat$PBChatPresence$OverlayType.valueOf(number);
        }
    };
    /**
     * Cached array in declaration order, which must match the descriptor's value order for index
     * lookups.
     */
    private static final Chat$PBChatPresence$OverlayType[] VALUES = values();
    private final int index;
    private final int value;

    public static EnumLiteMap<Chat$PBChatPresence$OverlayType> internalGetValueMap() {
        return internalValueMap;
    }

    public final EnumValueDescriptor getValueDescriptor() {
        return getDescriptor().getValues().get(this.index);
    }

    public final EnumDescriptor getDescriptorForType() {
        return getDescriptor();
    }

    public static final EnumDescriptor getDescriptor() {
        // This is the presence message's second enum, at index 1. The presence type takes index 0,
        // so swapping the two indices would mix up their descriptors.
        return Chat$PBChatPresence.getDescriptor().getEnumTypes().get(1);
    }

    public static Chat$PBChatPresence$OverlayType valueOf(EnumValueDescriptor desc) {
        // Only a descriptor of this exact enum type passes. Any other descriptor throws.
        if (desc.getType() == getDescriptor()) {
            return VALUES[desc.getIndex()];
        }
        throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
    }

    @Override
    public final int getNumber() {
        return this.value;
    }

    public static Chat$PBChatPresence$OverlayType valueOf(int value) {
        // For example, 2 gives CAMERA_BLOCK, while 0 or 3 gives null.
        switch (value) {
            case 1:
                return NONE;
            case 2:
                return CAMERA_BLOCK;
            default:
                return null;
        }
    }

    private Chat$PBChatPresence$OverlayType(int index, int value) {
        this.index = index;
        this.value = value;
    }
}
