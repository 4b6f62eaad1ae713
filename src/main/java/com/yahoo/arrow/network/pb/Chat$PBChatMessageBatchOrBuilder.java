/*
 * Read access to a repeated envelope list, by index from 0 to count minus one, or as whole lists
 * of messages or views.
 */
package com.yahoo.arrow.network.pb;

import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface Chat$PBChatMessageBatchOrBuilder extends MessageOrBuilder {
    Chat$PBChatEnvelope getEnvelopes(int i);

    int getEnvelopesCount();

    List<Chat$PBChatEnvelope> getEnvelopesList();

    Chat$PBChatEnvelopeOrBuilder getEnvelopesOrBuilder(int i);

    List<? extends Chat$PBChatEnvelopeOrBuilder> getEnvelopesOrBuilderList();
}
