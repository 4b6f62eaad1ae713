/*
 * Read access to a body field as a String or raw ByteString, with a set flag.
 */
package com.yahoo.arrow.network.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface Chat$PBChatMessageTextOrBuilder extends MessageOrBuilder {
    String getBody();

    ByteString getBodyBytes();

    boolean hasBody();
}
