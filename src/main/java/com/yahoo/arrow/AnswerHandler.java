/*
 * Applies a peer's WebRTC answer to the owning RtcClient on its worker thread, after recording the
 * peer's info and reporting it and any WebRTC version to the stats reporter. The answer becomes
 * the remote description only while our offer is outstanding (HAVE_LOCAL_OFFER); in any other
 * signaling state it is dropped and only its epoch is kept.
 */
package com.yahoo.arrow;

import com.yahoo.arrow.network.pb.Webrtc;

import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

class AnswerHandler implements Runnable {
    final RtcClient owner;
    final Webrtc.PBWebRTCAnswer answer;

    AnswerHandler(RtcClient ownerP, Webrtc.PBWebRTCAnswer answerP) {
        owner = ownerP;
        answer = answerP;
    }

    @Override
    public void run() {
        String theirSdp = null;
        int epoch = 0;

        // A null answer leaves theirSdp null, so nothing below runs.
        if (answer != null) {
            owner.remotePeerInfo = answer.getPeerInfo();
            WebRtcStatsReporter.reportPeerInfo(owner.remotePeerInfo);

            if (answer.hasWebRTCVersion()) {
                WebRtcStatsReporter.reportConnectionAttempt(answer.getWebRTCVersion());
            }
            theirSdp = answer.getSdp();
            epoch = answer.getEpoch();
        }

        if ((owner.peerConnection != null) && (theirSdp != null)) {
            PeerConnection.SignalingState state =
                    owner.peerConnection.signalingState();
            if (state == PeerConnection.SignalingState.HAVE_LOCAL_OFFER) {
                Logger.debugLines(RtcClient.TAG, "Accepting answer from peer (epoch " +
                    (epoch & 0xffffffffL) + ").");
                owner.isOfferer = false;
                owner.remoteSdp = theirSdp;
                owner.sdpEpoch = epoch;
                SessionDescription desc =
                        new SessionDescription(SessionDescription.Type.ANSWER,
                                               theirSdp);
                // The observer is handed tag 0 and the current streamGeneration along with the
                // answer.
                owner.peerConnection.setRemoteDescription(new SdpObserverImpl(
                        owner, owner.streamGeneration, 0), desc);
            } else {
                Logger.debugLines(RtcClient.TAG, "Ignoring answer from peer.");
                owner.sdpEpoch = epoch;
            }
        }
    }
}
