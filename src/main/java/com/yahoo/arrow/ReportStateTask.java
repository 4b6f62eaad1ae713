package com.yahoo.arrow;

/**
 * Hands the listener a copy, so later changes on the worker thread don't show through.
 */
class ReportStateTask implements Runnable {
    final RtcClient owner;
    final PeerStateListener listener;

    ReportStateTask(RtcClient owner, PeerStateListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onPeerStateChanged(new PeerState(owner.connectionState));
    }
}
