/*
 * Logs the client's connection state and re-arms itself through scheduleStateLog; clearing
 * stateLogScheduled before it runs stops the loop.
 */
package com.yahoo.arrow;

class StateLogger implements Runnable {
    final RtcClient owner;
    StateLogger(RtcClient ownerP) {
        owner = ownerP;
    }

    @Override
    public void run() {
        if (owner.stateLogScheduled) {
            // The flag must be cleared first, or scheduleStateLog would see a pending log and post
            // nothing.
            owner.stateLogScheduled = false;
            Logger.debugLines(RtcClient.TAG, "State: " + owner.connectionState.toString());
            owner.scheduleStateLog();
        }
    }
}
