package com.yahoo.arrow;

import org.webrtc.PeerConnection;

/**
 * The item that will set the state of the ICE gathering.
 */
final class IceGatheringStateUpdater implements Runnable
{
    final PeerConnection.IceGatheringState iceGatheringState;

    IceGatheringStateUpdater(final PeerConnection.IceGatheringState iceGatheringState)
    {
        this.iceGatheringState = iceGatheringState;
    }

    @Override
    public void run()
    {
        // Ignored when there is no current session; a new session starts again from NEW.
        if (WebRtcStatsReporter.currentSession != null) { WebRtcStatsReporter.currentSession.iceGatheringState = iceGatheringState; }
    }
}
