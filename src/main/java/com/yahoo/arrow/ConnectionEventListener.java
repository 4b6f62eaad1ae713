/*
 * Callbacks a listener receives about an RtcClient connection: session start, renegotiation,
 * connecting, ICE gathering and ICE connected, peer connect and disconnect, close, and error.
 */
package com.yahoo.arrow;

public interface ConnectionEventListener {

    void onSessionStarted(RtcClient conn);

    void onRenegotiated(RtcClient conn, boolean moved);

    void onConnecting(RtcClient conn);

    void onIceGathering(RtcClient conn);

    void onIceConnected(RtcClient conn);

    void onPeerConnected(RtcClient conn);

    void onPeerDisconnected(RtcClient conn);

    void onClosed(RtcClient conn);

    void onError(RtcClient conn);
}
