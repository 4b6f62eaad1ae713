/*
 * Read access to an envelope message. It exposes sender and recipient IDs as String or raw
 * ByteString, a type value, a quality-of-service part and six optional payload parts: ack, batch,
 * new message, presence, room leave and WebRTC. Each part is offered as a message or as a
 * message-or-builder view, and each field has a has method that reports whether it was set.
 */
package com.yahoo.arrow.network.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface Chat$PBChatEnvelopeOrBuilder extends MessageOrBuilder {
    Chat$PBChatACK getAck();

    Chat$PBChatACKOrBuilder getAckOrBuilder();

    Chat$PBChatMessageBatch getMessageBatch();

    Chat$PBChatMessageBatchOrBuilder getMessageBatchOrBuilder();

    Chat$PBChatMessageNew getMessageNew();

    Chat$PBChatMessageNewOrBuilder getMessageNewOrBuilder();

    Chat$PBChatPresence getPresence();

    Chat$PBChatPresenceOrBuilder getPresenceOrBuilder();

    Common$PBQualityOfService getQos();

    Common$PBQualityOfServiceOrBuilder getQosOrBuilder();

    String getRecipientUserID();

    ByteString getRecipientUserIDBytes();

    Chat$PBChatRoomLeave getRoomLeave();

    Chat$PBChatRoomLeaveOrBuilder getRoomLeaveOrBuilder();

    Chat$PBChatEnvelope$EnvelopeType getType();

    String getUserID();

    ByteString getUserIDBytes();

    Chat$PBChatWebRTCMessage getWebRTC();

    Chat$PBChatWebRTCMessageOrBuilder getWebRTCOrBuilder();

    boolean hasAck();

    boolean hasMessageBatch();

    boolean hasMessageNew();

    boolean hasPresence();

    boolean hasQos();

    boolean hasRecipientUserID();

    boolean hasRoomLeave();

    boolean hasType();

    boolean hasUserID();

    boolean hasWebRTC();
}
