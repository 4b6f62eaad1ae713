package com.yahoo.arrow;

/**
 * Runs when the peer is in the room: from now on our offer may be sent and resent, and the call
 * statistics time a connection attempt.
 */
class StartOfferTask implements Runnable {
    final RtcClient owner;

    StartOfferTask(RtcClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.connectionState.inRoom = true;
        owner.retryAllowed = true;
        WebRtcStatsReporter.reportSessionStop();
        owner.startOfferIfReady();
    }
}
