/*
 * Runs on the RtcClient worker thread to give the client a fresh PeerState named from its instance
 * number, so instance 4 gets "yrtca4".
 */
package com.yahoo.arrow;

class StateInitializer implements Runnable {
    final RtcClient owner;
    final int epoch;

    StateInitializer(RtcClient ownerP, int epochP) {
        owner = ownerP;
        epoch = epochP;
    }

    @Override
    public void run() {
        owner.connectionState = new PeerState(RtcClient.appContext);
        owner.connectionState.name = "yrtca" + Integer.toString(epoch);
    }
}
