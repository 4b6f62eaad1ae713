/*
 * Handles a peer's offer on the RtcClient worker thread, after recording the peer's info and
 * reporting it and any WebRTC version. What follows depends on our signaling state: the offer is
 * applied, ours is kept and resent, streaming restarts with theirs, our answer is resent for a
 * repeated offer, or a replacement offer is applied.
 */
package com.yahoo.arrow;

import com.yahoo.arrow.network.pb.Webrtc;

import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

class OfferHandler implements Runnable {
    final RtcClient owner;
    final Webrtc.PBWebRTCOffer offer;

    OfferHandler(RtcClient ownerP, Webrtc.PBWebRTCOffer offerP) {
        owner = ownerP;
        offer = offerP;
    }

    @Override
    public void run() {
        String theirSdp = null;
        int epoch = 0;

        if (offer != null) {
            owner.remotePeerInfo = offer.getPeerInfo();
            WebRtcStatsReporter.reportPeerInfo(owner.remotePeerInfo);

            if (offer.hasWebRTCVersion()) {
                WebRtcStatsReporter.reportConnectionAttempt(offer.getWebRTCVersion());
            }
            theirSdp = offer.getSdp();
            epoch = offer.getEpoch();
        }
        if ((owner.peerConnection != null) && (theirSdp != null)) {
            PeerConnection.SignalingState state =
                    owner.peerConnection.signalingState();
            SessionDescription desc;
            // States other than STABLE and HAVE_REMOTE_OFFER land here; every one except
            // HAVE_LOCAL_OFFER takes the offer directly.
            if ((state != PeerConnection.SignalingState.HAVE_REMOTE_OFFER) &&
                (state != PeerConnection.SignalingState.STABLE)) {
                if (state != PeerConnection.SignalingState.HAVE_LOCAL_OFFER) {
                    Logger.debugLines(RtcClient.TAG, "Accepting offer from peer (epoch " +
                        (epoch & 0xffffffffL) + ").");
                    owner.remoteSdp = theirSdp;
                    owner.sdpEpoch = epoch;
                    desc = new SessionDescription(
                            SessionDescription.Type.OFFER, theirSdp);
                    owner.peerConnection.setRemoteDescription(new SdpObserverImpl(
                            owner, owner.streamGeneration, 3), desc);
                } else if (owner.config.initiator) {
                    if (!owner.retryScheduled) {
                        Logger.debugLines(RtcClient.TAG, "Ignoring offer from peer, resending ours.");
                        // Sent as attempt 1 with isRetry set, so sendSdpAndCandidates drops it if
                        // our last send was less than a second ago.
                        owner.sendSdpAndCandidates(1, true, 0);
                    } else {
                        Logger.debugLines(RtcClient.TAG, "Ignoring offer from peer.");
                    }
                } else {
                    Logger.debugLines(RtcClient.TAG, "Rolling-back our offer (epoch " +
                        (epoch & 0xffffffffL) + ").");
                    // startStreaming disposes our connection and builds a new one that answers
                    // their offer, which discards our pending offer.
                    owner.startStreaming(theirSdp, epoch);
                }
            } else {
                // An unchanged SDP repeats the offer already taken, so only our answer (attempt 2)
                // is resent; a null remoteSdp never matches and is treated as a replacement.
                if (theirSdp.equals(owner.remoteSdp)) {
                    Logger.debugLines(RtcClient.TAG, "Ignoring extra offer from peer, resending our answer.");
                    owner.sdpEpoch = epoch;
                    owner.sendSdpAndCandidates(2, true, 0);
                } else {
                    Logger.debugLines(RtcClient.TAG, "Replacement offer from peer (epoch " +
                        (epoch & 0xffffffffL) + ").");
                    owner.remoteSdp = theirSdp;
                    owner.sdpEpoch = epoch;
                    desc = new SessionDescription(
                            SessionDescription.Type.OFFER, theirSdp);
                    // Tag 3 is the same tag startStreaming uses when it applies a remote offer.
                    owner.peerConnection.setRemoteDescription(new SdpObserverImpl(
                            owner, owner.streamGeneration, 3), desc);
                }
            }
        }
    }
}
