package com.yahoo.arrow;

/**
 * The peer left the room: a connected remote is reported lost, and the connection to the peer is
 * replaced by a fresh one that waits for its return.
 */
class RemoteLeftTask implements Runnable {
    final RtcClient owner;

    RemoteLeftTask(RtcClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.connectionState.inRoom = false;
        owner.retryAllowed = false;
        if (owner.peerConnection != null && owner.config != null) {
            Logger.debugLines(RtcClient.TAG, "Peer left the room.");
            if (PeerConnectionObserver.isUp(owner.connectionState.iceConnectionState)) {
                WebRtcStatsReporter.reportSessionSnapshot();
                if (owner.observer != null) {
                    owner.observer.onConnecting(owner);
                }
            }
            owner.remoteVideoTrack = null;
            owner.startStreaming(null, 0);
        }
    }
}
