package com.yahoo.arrow;

import org.webrtc.PeerConnection;

/**
 * Resends our offer while it is still unanswered on the same connection and SDP.
 */
class SignalingTimeoutTask implements Runnable {
    final RtcClient owner;
    final PeerConnection connection;
    final String sdp;
    final int attempt;
    final long duration;
    final long delay;

    SignalingTimeoutTask(RtcClient owner, PeerConnection connection, String sdp, int attempt,
                         long duration, long delay) {
        this.owner = owner;
        this.connection = connection;
        this.sdp = sdp;
        this.attempt = attempt;
        this.duration = duration;
        this.delay = delay;
    }

    @Override
    public void run() {
        owner.retryScheduled = false;
        if (owner.peerConnection == connection && connection != null && sdp == owner.peerId
                && connection.signalingState() == PeerConnection.SignalingState.HAVE_LOCAL_OFFER) {
            owner.sendSdpAndCandidates(attempt, true, duration + delay);
        }
    }
}
