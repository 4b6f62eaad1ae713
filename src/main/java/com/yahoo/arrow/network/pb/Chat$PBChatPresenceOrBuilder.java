/*
 * Read access to a presence record: presence type, overlay type, local and remote session IDs and
 * an int version, each with a has method.
 */
package com.yahoo.arrow.network.pb;

import com.google.protobuf.MessageOrBuilder;

public interface Chat$PBChatPresenceOrBuilder extends MessageOrBuilder {
    int getLocalSessionID();

    Chat$PBChatPresence$OverlayType getOverlayType();

    int getRemoteSessionID();

    Chat$PBChatPresence$PresenceType getType();

    int getWebRTCVersion();

    boolean hasLocalSessionID();

    boolean hasOverlayType();

    boolean hasRemoteSessionID();

    boolean hasType();

    boolean hasWebRTCVersion();
}
