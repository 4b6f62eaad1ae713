package com.yahoo.arrow;

import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

/**
 * Receives one peer connection's events and handles them on the worker thread. Events of a
 * connection that has since been replaced (another generation) are dropped.
 */
class PeerConnectionObserver implements PeerConnection.Observer {
    final RtcClient owner;
    final int generation;

    PeerConnectionObserver(RtcClient owner, int generation) {
        this.owner = owner;
        this.generation = generation;
    }

    private boolean isStale() {
        return generation != owner.streamGeneration;
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState newState) {
        WebRtcStatsReporter.reportSignalingState(newState);
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
        WebRtcStatsReporter.reportIceGatheringState(newState);
    }

    @Override
    public void onIceConnectionChange(final PeerConnection.IceConnectionState newState) {
        WebRtcStatsReporter.reportIceConnectionState(newState);
        RtcClient.getWorkerHandler().post(() -> iceConnectionChanged(newState));
    }

    @Override
    public void onIceCandidate(final IceCandidate candidate) {
        RtcClient.getWorkerHandler().post(() -> candidateGathered(candidate));
    }

    @Override
    public void onAddStream(final MediaStream stream) {
        RtcClient.getWorkerHandler().post(() -> streamAdded(stream));
    }

    @Override
    public void onRemoveStream(final MediaStream stream) {
        RtcClient.getWorkerHandler().post(() -> streamRemoved(stream));
    }

    static boolean isUp(PeerConnection.IceConnectionState state) {
        return state == PeerConnection.IceConnectionState.CONNECTED
                || state == PeerConnection.IceConnectionState.COMPLETED;
    }

    /**
     * Going up reports the remote as acquired (onClosed), going down from up as lost (onConnecting).
     */
    void iceConnectionChanged(PeerConnection.IceConnectionState newState) {
        if (isStale()) {
            return;
        }
        Logger.debugLines(RtcClient.TAG, "ICE connection state: " + newState);
        boolean wasUp = isUp(owner.connectionState.iceConnectionState);
        owner.connectionState.iceConnectionState = newState;
        if (isUp(newState) && !wasUp) {
            WebRtcStatsReporter.reportSessionUpdate();
            if (owner.observer != null) {
                owner.observer.onClosed(owner);
            }
        } else if (wasUp && !isUp(newState)) {
            WebRtcStatsReporter.reportSessionSnapshot();
            if (owner.observer != null) {
                owner.observer.onConnecting(owner);
            }
        }
    }

    /**
     * Once our SDP has gone out, each new candidate is sent at once; before that it goes with the
     * SDP.
     */
    void candidateGathered(IceCandidate candidate) {
        if (isStale()) {
            return;
        }
        owner.localCandidates.add(candidate);
        owner.connectionState.iceCandidateCount++;
        if (owner.signaling != null && owner.peerId != null) {
            owner.signaling.logTimedEvent(candidate.sdp, candidate.sdpMid, candidate.sdpMLineIndex,
                    owner.localEpoch);
        }
    }

    /**
     * A remote video track gets the remote renderer; onError and onPeerDisconnected tell the
     * listener that remote video and audio arrived.
     */
    void streamAdded(MediaStream stream) {
        if (isStale()) {
            return;
        }
        owner.connectionState.streamsAdded++;
        if (!stream.videoTracks.isEmpty()) {
            owner.remoteVideoTrack = stream.videoTracks.getFirst();
            if (owner.remoteRenderer != null) {
                owner.remoteVideoTrack.addRenderer(owner.remoteRenderer);
            }
            if (owner.observer != null) {
                owner.observer.onError(owner);
            }
        }
        if (!stream.audioTracks.isEmpty() && owner.observer != null) {
            owner.observer.onPeerDisconnected(owner);
        }
    }

    void streamRemoved(MediaStream stream) {
        if (isStale()) {
            return;
        }
        owner.connectionState.streamsRemoved++;
        if (stream.videoTracks.contains(owner.remoteVideoTrack)) {
            owner.remoteVideoTrack = null;
        }
    }
}
