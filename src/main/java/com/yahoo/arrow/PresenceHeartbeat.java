package com.yahoo.arrow;

/**
 * Sends our presence in an open chat session and posts itself again, so the friend's
 * PresenceManager keeps hearing from us; PresenceSender.resetSession takes it off the handler.
 */
class PresenceHeartbeat implements Runnable {
    final PresenceSender presenceManager;
    final String localId;
    final String remoteId;

    PresenceHeartbeat(PresenceSender presenceManager, String localId, String remoteId) {
        this.presenceManager = presenceManager;
        this.localId = localId;
        this.remoteId = remoteId;
    }

    @Override
    public void run() {
        presenceManager.sendOnline(localId, remoteId);
        presenceManager.handler.postDelayed(this, PresenceSender.HEARTBEAT_MS);
    }
}
