package com.yahoo.arrow;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * Hands each SDP result to the worker thread. sdpType tells what the SDP is: 1 our offer, 2 our
 * answer, 3 the peer's offer, 0 a description whose sending is already done.
 */
class SdpObserverImpl implements SdpObserver {
    final RtcClient owner;
    final int generation;
    final int sdpType;

    SdpObserverImpl(RtcClient owner, int generation, int sdpType) {
        this.owner = owner;
        this.generation = generation;
        this.sdpType = sdpType;
    }

    @Override
    public void onCreateSuccess(SessionDescription sdp) {
        RtcClient.getWorkerHandler().post(new SetLocalDescriptionTask(this, sdp));
    }

    @Override
    public void onSetSuccess() {
        RtcClient.getWorkerHandler().post(new SdpSetSuccessTask(this));
    }

    @Override
    public void onCreateFailure(String error) {
        RtcClient.getWorkerHandler().post(new SdpCreateFailureTask(this, error));
    }

    @Override
    public void onSetFailure(String error) {
        RtcClient.getWorkerHandler().post(new SdpSetFailureTask(this, error));
    }
}
