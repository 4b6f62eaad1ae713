/*
 * Read access to one int read-message ID and whether it was set.
 */
package com.yahoo.arrow.network.pb;

import com.google.protobuf.MessageOrBuilder;

public interface Chat$PBChatMessageReceiptOrBuilder extends MessageOrBuilder {
    int getReadMessageID();

    boolean hasReadMessageID();
}
