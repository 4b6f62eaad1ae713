/*
 * Keeps the connection and peer id that were current when the retry was scheduled, so the check in
 * run can tell whether either has changed since.
 */
package com.yahoo.arrow;

import org.webrtc.PeerConnection;

/**
 * Resends our offer while it is still unanswered on the same connection and peer.
 */
class SignalingTimeoutTask implements Runnable {
    final RtcClient owner;
    final PeerConnection connection;
    final String peerId;
    final int attempt;
    final long duration;
    final long delay;

    SignalingTimeoutTask(RtcClient owner, PeerConnection connection, String peerId, int attempt,
                         long duration, long delay) {
        this.owner = owner;
        this.connection = connection;
        this.peerId = peerId;
        this.attempt = attempt;
        this.duration = duration;
        this.delay = delay;
    }

    @Override
    public void run() {
        // Cleared before the check, so a new retry can be scheduled even when this one sends
        // nothing.
        owner.retryScheduled = false;
        // Both are identity checks: a replaced connection, or a different peer id object, stops
        // the resend.
        if (owner.peerConnection == connection && connection != null && peerId == owner.peerId
                && connection.signalingState() == PeerConnection.SignalingState.HAVE_LOCAL_OFFER) {
            owner.sendSdpAndCandidates(attempt, true, duration + delay);
        }
    }
}
