/*
 * Runs on the main thread, posted through PresenceManager.handler, to drop one peer whose
 * heartbeats have stopped.
 */
package com.yahoo.arrow;

class PeerDisconnectRunnable implements Runnable {
    final PresenceCheckRunnable checkRunnable;
    final String userId;

    PeerDisconnectRunnable(PresenceCheckRunnable checkRunnable, String userId) {
        this.checkRunnable = checkRunnable;
        this.userId = userId;
    }

    @Override
    public void run() {
        // While the local connection is down, the peer stays flagged.
        if (checkRunnable.presenceManager.connectivityOverlay.isConnected()) {
            checkRunnable.presenceManager.onStoppedCalling(userId, false);
        }
    }
}
