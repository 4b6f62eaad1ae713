/*
 * Read access to a new-message record: type, int message ID, int timestamp, and optional text or
 * receipt parts, each paired with a has method.
 */
package com.yahoo.arrow.network.pb;

import com.google.protobuf.MessageOrBuilder;

public interface Chat$PBChatMessageNewOrBuilder extends MessageOrBuilder {
    int getMessageID();

    Chat$PBChatMessageReceipt getReceipt();

    Chat$PBChatMessageReceiptOrBuilder getReceiptOrBuilder();

    Chat$PBChatMessageText getText();

    Chat$PBChatMessageTextOrBuilder getTextOrBuilder();

    int getTimestamp();

    Chat$PBChatMessageNew$MessageType getType();

    boolean hasMessageID();

    boolean hasReceipt();

    boolean hasText();

    boolean hasTimestamp();

    boolean hasType();
}
