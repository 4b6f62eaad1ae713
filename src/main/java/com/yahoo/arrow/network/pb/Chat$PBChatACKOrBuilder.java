/*
 * Read access to a message's uuid field as raw bytes, plus whether it was set.
 */
package com.yahoo.arrow.network.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface Chat$PBChatACKOrBuilder extends MessageOrBuilder {
    ByteString getUuid();

    boolean hasUuid();
}
