package com.yahoo.arrow;

import com.yahoo.arrow.friend.Friend;

/**
 * Runs on the scheduler thread. Disconnects are posted to the main thread rather than run here.
 */
class PresenceCheckRunnable implements Runnable {
    final PresenceManager presenceManager;

    PresenceCheckRunnable(PresenceManager presenceManager) {
        this.presenceManager = presenceManager;
    }

    @Override
    public void run() {
        // Check all contacts for IS_CALLING heartbeats
        Logger.debugLines(PresenceManager.TAG, new String[]{"Checking IS_CALLING for all contacts"});
        for (Friend contact : presenceManager.callStateStore.getContacts()) {
            String userId = contact.getId();
            // Only flagged contacts are checked. A flagged contact with no heartbeat entry counts
            // as not calling.
            if (contact.isFlagged() && !presenceManager.isCalling(userId)) {
                /*
                Use the app's handler to run the disconnect method on our UI thread.
                 */
                presenceManager.handler.post(new PeerDisconnectRunnable(this, userId));
            }
        }
    }

}
