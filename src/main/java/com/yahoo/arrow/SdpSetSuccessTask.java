/*
 * Runs after an SDP has been applied to the peer connection. It maps the connection's WebRTC
 * signaling state onto a ConnectionPhase and sends the SDP and candidates. It then either drains
 * the queued remote candidates once signaling is STABLE, or starts building an answer when the
 * observer has type 3. Callbacks from an older stream generation are dropped before any of this
 * happens.
 */
package com.yahoo.arrow;

import org.webrtc.PeerConnection;

class SdpSetSuccessTask implements Runnable {
    final SdpObserverImpl owner;

    SdpSetSuccessTask(SdpObserverImpl owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if (this.owner.generation != this.owner.owner.streamGeneration) { // Ignore callbacks from an outdated connection.
            return;
        }
        PeerConnection.SignalingState state = this.owner.owner.peerConnection.signalingState();
        Logger.debugLines("ArrowRTC", "SDP set success: " + state);
        // HAVE_LOCAL_OFFER means a local offer is set and must go out, HAVE_REMOTE_OFFER means an
        // answer is owed, and STABLE means negotiation is complete. Any other state leaves the
        // phase unchanged.
        if (state == PeerConnection.SignalingState.HAVE_LOCAL_OFFER) {
            this.owner.owner.connectionState.signalingState = ConnectionPhase.SENDING_OFFER;
        } else if (state == PeerConnection.SignalingState.HAVE_REMOTE_OFFER) {
            this.owner.owner.connectionState.signalingState = ConnectionPhase.SENDING_ANSWER;
        } else if (state == PeerConnection.SignalingState.STABLE) {
            this.owner.owner.connectionState.signalingState = ConnectionPhase.CONNECTED;
        }
        // Called on every non-stale success, with this observer's type, before either branch below
        // runs.
        this.owner.owner.sendSdpAndCandidates(this.owner.sdpType, false, 0);
        if (state == PeerConnection.SignalingState.STABLE) {
            // The epochs are ints printed as unsigned values by masking with 0xffffffffL. For
            // example, an epoch of -1 logs as 4294967295.
            Logger.debugLines("ArrowRTC", "Draining candidates (SDP epoch " + (
                    this.owner.owner.sdpEpoch & 0xffffffffL) + ", candidate epoch " + (
                    this.owner.owner.remoteCandidateEpoch & 0xffffffffL) + ").");
            this.owner.owner.flushRemoteCandidates();
        } else if (this.owner.sdpType == 3) {
            Logger.debugLines("ArrowRTC", "Creating answer.");
            this.owner.owner.connectionState.signalingState = ConnectionPhase.BUILDING_ANSWER;
            this.owner.owner.peerConnection.createAnswer(new SdpObserverImpl(
                    this.owner.owner, this.owner.owner.streamGeneration, 2),
                                                            this.owner.owner.createOfferConstraints());
        }
    }
}
