package com.yahoo.arrow;

import com.yahoo.arrow.network.pb.Webrtc;

import java.util.LinkedList;

import org.webrtc.IceCandidate;

/**
 * Applies a peer candidate at once when the connection is stable and the candidate's epoch is
 * the SDP's; otherwise queues it. A candidate of a new epoch drops those queued from the old one.
 */
class AddIceCandidateTask implements Runnable {
    final RtcClient owner;
    final Webrtc.PBWebRTCCandidate candidate;

    AddIceCandidateTask(RtcClient owner, Webrtc.PBWebRTCCandidate candidate) {
        this.owner = owner;
        this.candidate = candidate;
    }

    @Override
    public void run() {
        IceCandidate iceCandidate = new IceCandidate(candidate.getMid(), candidate.getLineIndex(),
                candidate.getSdp());
        int epoch = candidate.getEpoch();
        if (owner.remoteCandidates == null || epoch != owner.remoteCandidateEpoch) {
            owner.remoteCandidates = new LinkedList<>();
            owner.remoteCandidateEpoch = epoch;
        }
        owner.remoteCandidates.add(iceCandidate);
        if (owner.candidatesApplied) {
            owner.flushRemoteCandidates();
        }
    }
}
