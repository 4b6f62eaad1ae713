/*
 * View of a message that declares no fields of its own.
 */
package com.yahoo.arrow.network.pb;

import com.google.protobuf.MessageOrBuilder;

public interface Chat$PBChatRoomLeaveOrBuilder extends MessageOrBuilder {
}
