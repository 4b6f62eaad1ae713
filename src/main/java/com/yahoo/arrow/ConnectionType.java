/*
 * Transport and path kinds of a peer connection, derived from the active candidate pair.
 */
package com.yahoo.arrow;

public enum ConnectionType
{
    DISCONNECTED,
    DIRECT_TCP,
    DIRECT_UDP,
    RELAYED_TCP,
    RELAYED_UDP
}
