package com.yahoo.arrow;

/**
 * Ends the call on this side: closes the connection, releases camera and tracks, and tells the
 * peer and the listener.
 */
class CloseConnectionTask implements Runnable {
    final RtcClient owner;

    CloseConnectionTask(RtcClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Callbacks still queued for the closed connection are dropped by their generation.
        owner.streamGeneration += 1;
        owner.stateLogScheduled = false;
        owner.retryAllowed = false;
        if (owner.peerConnection != null) {
            owner.peerConnection.dispose();
            owner.peerConnection = null;
            if (owner.signaling != null) {
                owner.signaling.flush();
            }
        }
        if (owner.localStream != null) {
            owner.localStream.dispose();
            owner.localStream = null;
        }
        if (owner.videoSource != null) {
            owner.videoSource.dispose();
            owner.videoSource = null;
        }
        owner.capturer = null;
        owner.localVideoTrack = null;
        owner.remoteVideoTrack = null;
        owner.connectionState.signalingState = ConnectionPhase.STOPPED;
        if (owner.observer != null) {
            owner.observer.onPeerConnected(owner);
        }
    }
}
