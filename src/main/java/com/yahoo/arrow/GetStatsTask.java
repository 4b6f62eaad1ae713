/*
 * Asks the current peer connection for stats through a StatsReportObserver, which gets the
 * listener and the remote peer info as they stand at request time.
 */
package com.yahoo.arrow;

/**
 * Without a connection the request is dropped.
 */
class GetStatsTask implements Runnable {
    final RtcClient owner;
    final StatsListener listener;

    GetStatsTask(RtcClient owner, StatsListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (owner.peerConnection != null) {
            owner.peerConnection.getStats(
                    new StatsReportObserver(owner, listener, owner.remotePeerInfo), null);
        }
    }
}
