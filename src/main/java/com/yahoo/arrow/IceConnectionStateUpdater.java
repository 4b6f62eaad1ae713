package com.yahoo.arrow;

import org.webrtc.PeerConnection;

/**
 * The item that will set the state of the ICE connection.
 */
final class IceConnectionStateUpdater implements Runnable
{
    final PeerConnection.IceConnectionState iceConnectionState;

    IceConnectionStateUpdater(final PeerConnection.IceConnectionState iceConnectionState)
    {
        this.iceConnectionState = iceConnectionState;
    }

    @Override
    public void run()
    {
        // If run while no session exists, the state is discarded rather than kept for a later
        // session.
        if (WebRtcStatsReporter.currentSession != null) { WebRtcStatsReporter.currentSession.iceConnectionState = iceConnectionState; }
    }
}
