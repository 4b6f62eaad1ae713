/*
 * Applies a freshly created local offer or answer to the peer connection, after checking the
 * generation and that the signaling state still allows it. An offer is applied only in STABLE or
 * CLOSED, and an answer only in HAVE_REMOTE_OFFER. Anything else is logged and dropped. When no
 * local SDP has been stored yet, it also sends the SDP and candidates before applying it.
 */
package com.yahoo.arrow;

import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

class SetLocalDescriptionTask implements Runnable {
    final SdpObserverImpl owner;
    final SessionDescription sdp;

    SetLocalDescriptionTask(SdpObserverImpl owner, SessionDescription sdp)
    {
        this.owner = owner;
        this.sdp = sdp;
    }

    @Override
    public void run()
    {
        if (this.owner.generation != this.owner.owner.streamGeneration) {
            // Ignore callbacks from an outdated connection.
            return;
        }
        PeerConnection.SignalingState currentState = this.owner.owner.peerConnection.signalingState();
        if (this.sdp.type == SessionDescription.Type.OFFER
                && !(currentState == PeerConnection.SignalingState.CLOSED ||
                currentState == PeerConnection.SignalingState.STABLE)) {
            Logger.debugLines("ArrowRTC", "Dropping a created offer, state: " + currentState);
            return;
        }
        if (this.sdp.type == SessionDescription.Type.ANSWER
                && currentState != PeerConnection.SignalingState.HAVE_REMOTE_OFFER) {
            Logger.debugLines("ArrowRTC", "Dropping a created answer, state: " + currentState);
            return;
        }
        Logger.debugLines("ArrowRTC", "Setting local SDP, signal state: " + currentState);
        // localCreated is true only while peerId is still null. The next line stores this SDP text
        // there, so later descriptions skip the early send.
        boolean localCreated = this.owner.owner.peerId == null;
        this.owner.owner.peerId = this.sdp.description;
        // The setLocalDescription observer normally keeps this observer's type. When type 1 or 2
        // was already sent above, it gets 0 instead. In SdpSetSuccessTask, type 0 means
        // sendSdpAndCandidates is called with 0 and no answer is built.
        int nextTimeout = this.owner.sdpType;
        if (localCreated) {
            this.owner.owner.sendSdpAndCandidates(this.owner.sdpType, false, 0);
            if (this.owner.sdpType == 2 || this.owner.sdpType == 1)
                nextTimeout = 0;
        }
        this.owner.owner.peerConnection.setLocalDescription(new SdpObserverImpl(this.owner.owner, this.owner.generation,
                                                                               nextTimeout), sdp);
    }
}
