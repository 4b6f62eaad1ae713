/*
 * Holds the chat file descriptor and, for each of its nine message types, a descriptor and a field
 * accessor table. The static block builds the file descriptor from descriptorData, linked to the
 * Common and Webrtc descriptors it depends on. It then takes each message type by position and
 * pairs it with its field names. Any first use of Chat, such as a call to getDescriptor, runs this
 * block before returning. That is what lets the message and enum classes rely on these fields
 * being set.
 */
package com.yahoo.arrow.network.pb;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage.FieldAccessorTable;

public final class Chat {
    /**
     * Private constructor, since the class only holds static state.
     */
    private Chat() {}

    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    /**
     * Each descriptor and accessor table pair belongs to one message type, and each pair is filled
     * in the static block.
     */
    static final Descriptor internal_static_arrow_PBChatEnvelope_descriptor;
    static FieldAccessorTable internal_static_arrow_PBChatEnvelope_fieldAccessorTable;
    static final Descriptor internal_static_arrow_PBChatACK_descriptor;
    static FieldAccessorTable internal_static_arrow_PBChatACK_fieldAccessorTable;
    static final Descriptor internal_static_arrow_PBChatMessageBatch_descriptor;
    static FieldAccessorTable internal_static_arrow_PBChatMessageBatch_fieldAccessorTable;
    static final Descriptor internal_static_arrow_PBChatRoomLeave_descriptor;
    static FieldAccessorTable internal_static_arrow_PBChatRoomLeave_fieldAccessorTable;
    static final Descriptor internal_static_arrow_PBChatPresence_descriptor;
    static FieldAccessorTable internal_static_arrow_PBChatPresence_fieldAccessorTable;
    static final Descriptor internal_static_arrow_PBChatWebRTCMessage_descriptor;
    static FieldAccessorTable internal_static_arrow_PBChatWebRTCMessage_fieldAccessorTable;
    static final Descriptor internal_static_arrow_PBChatMessageNew_descriptor;
    static FieldAccessorTable internal_static_arrow_PBChatMessageNew_fieldAccessorTable;
    static final Descriptor internal_static_arrow_PBChatMessageText_descriptor;
    static FieldAccessorTable internal_static_arrow_PBChatMessageText_fieldAccessorTable;
    static final Descriptor internal_static_arrow_PBChatMessageReceipt_descriptor;
    static FieldAccessorTable internal_static_arrow_PBChatMessageReceipt_fieldAccessorTable;
    /**
     * Set from inside the assigner callback during the build instead of by a direct assignment,
     * which is why it cannot be final.
     */
    static FileDescriptor descriptor;

    /**
     * Calling this first runs the static block if the class is not yet initialized, so callers
     * receive the built descriptor.
     */
    public static FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        String[] descriptorData = {"",
                "",
                "",
                ""};
        // The callback receives the built root descriptor and stores it. It returns null, so no
        // extension registry is handed back.
        FileDescriptor.InternalDescriptorAssigner assigner = new FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(FileDescriptor root) {
                Chat.descriptor = root;
                return null;
            }
        };
        // Passes Common and then Webrtc as dependencies. Fetching their descriptors here
        // initializes those classes first, so this file's types can refer to their messages, such
        // as the quality-of-service and WebRTC offer types.
        FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new FileDescriptor[]{Common.getDescriptor(), Webrtc.getDescriptor()}, assigner);
        // Message types are picked by position: 0 envelope, 1 ACK, 2 batch, 3 room leave, 4
        // presence, 5 WebRTC message, 6 new message, 7 text, 8 receipt. A wrong index would attach
        // one message's descriptor to another.
        internal_static_arrow_PBChatEnvelope_descriptor = getDescriptor().getMessageTypes().get(0);
        // Names follow the envelope's field order, and each is used as the suffix of its
        // accessors, as in getUserID and hasUserID.
        internal_static_arrow_PBChatEnvelope_fieldAccessorTable = new FieldAccessorTable(internal_static_arrow_PBChatEnvelope_descriptor, new String[]{"Type", "", "UserID", "RecipientUserID", "", "MessageBatch", "RoomLeave", "Presence", "MessageNew", ""});
        internal_static_arrow_PBChatACK_descriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_arrow_PBChatACK_fieldAccessorTable = new FieldAccessorTable(internal_static_arrow_PBChatACK_descriptor, new String[]{"Uuid"});
        internal_static_arrow_PBChatMessageBatch_descriptor = getDescriptor().getMessageTypes().get(2);
        internal_static_arrow_PBChatMessageBatch_fieldAccessorTable = new FieldAccessorTable(internal_static_arrow_PBChatMessageBatch_descriptor, new String[]{"Envelopes"});
        internal_static_arrow_PBChatRoomLeave_descriptor = getDescriptor().getMessageTypes().get(3);
        // The room-leave message has no fields, so its name list is empty.
        internal_static_arrow_PBChatRoomLeave_fieldAccessorTable = new FieldAccessorTable(internal_static_arrow_PBChatRoomLeave_descriptor, new String[0]);
        internal_static_arrow_PBChatPresence_descriptor = getDescriptor().getMessageTypes().get(4);
        // Five names match the five fields exposed by the presence view, listed in field order
        // rather than in the view's order.
        internal_static_arrow_PBChatPresence_fieldAccessorTable = new FieldAccessorTable(internal_static_arrow_PBChatPresence_descriptor, new String[]{"Type", "LocalSessionID", "RemoteSessionID", "OverlayType", "WebRTCVersion"});
        internal_static_arrow_PBChatWebRTCMessage_descriptor = getDescriptor().getMessageTypes().get(5);
        internal_static_arrow_PBChatWebRTCMessage_fieldAccessorTable = new FieldAccessorTable(internal_static_arrow_PBChatWebRTCMessage_descriptor, new String[]{"Type", "Offer", "Answer", "Candidate"});
        internal_static_arrow_PBChatMessageNew_descriptor = getDescriptor().getMessageTypes().get(6);
        // Five names in field order: type, timestamp, text, receipt and message ID.
        internal_static_arrow_PBChatMessageNew_fieldAccessorTable = new FieldAccessorTable(internal_static_arrow_PBChatMessageNew_descriptor, new String[]{"Type", "Timestamp", "Text", "Receipt", "MessageID"});
        internal_static_arrow_PBChatMessageText_descriptor = getDescriptor().getMessageTypes().get(7);
        internal_static_arrow_PBChatMessageText_fieldAccessorTable = new FieldAccessorTable(internal_static_arrow_PBChatMessageText_descriptor, new String[]{"Body"});
        internal_static_arrow_PBChatMessageReceipt_descriptor = getDescriptor().getMessageTypes().get(8);
        internal_static_arrow_PBChatMessageReceipt_fieldAccessorTable = new FieldAccessorTable(internal_static_arrow_PBChatMessageReceipt_descriptor, new String[]{"ReadMessageID"});
        Common.getDescriptor();
        Webrtc.getDescriptor();
    }
}
