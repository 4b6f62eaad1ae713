package com.yahoo.arrow;

import com.yahoo.arrow.network.pb.Webrtc;

/**
 * The item to use for setting the peer information.
 */
final class PeerInfoUpdater implements Runnable
{
    final Webrtc.PBWebRTCPeerInfo peerInfo;

    PeerInfoUpdater(final Webrtc.PBWebRTCPeerInfo peerInfo)
    {
        this.peerInfo = peerInfo;
    }

    @Override
    public void run()
    {
        // Does nothing without a session; once set, status events carry the remote peer's info.
        if (WebRtcStatsReporter.currentSession != null) { WebRtcStatsReporter.currentSession.peerInfo = peerInfo; }
    }
}
