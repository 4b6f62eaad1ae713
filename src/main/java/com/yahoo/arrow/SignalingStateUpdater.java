package com.yahoo.arrow;

import org.webrtc.PeerConnection;

/**
 * The item that will set the state of the signaling.
 */
final class SignalingStateUpdater implements Runnable
{
    final PeerConnection.SignalingState signalingState;

    SignalingStateUpdater(final PeerConnection.SignalingState signalingState)
    {
        this.signalingState = signalingState;
    }

    @Override
    public void run()
    {
        // Without a current session this does nothing; a fresh session starts at STABLE.
        if (WebRtcStatsReporter.currentSession != null) { WebRtcStatsReporter.currentSession.signalingState = signalingState; }
    }
}
