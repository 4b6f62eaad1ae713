/*
 * Signaling phases recorded in PeerState, running from STOPPED through building and sending an
 * offer or answer to CONNECTED or ERROR.
 */
package com.yahoo.arrow;

public enum ConnectionPhase {
    STOPPED,
    HAVE_CAMERA,
    STARTING,
    BUILDING_OFFER,
    BUILDING_ANSWER,
    SENDING_OFFER,
    SENDING_ANSWER,
    CONNECTED,
    ERROR,
}
