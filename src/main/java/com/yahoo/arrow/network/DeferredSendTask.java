package com.yahoo.arrow.network;

/**
 * When run, asks the manager's presence sender (presenceSender) to notify the stored session for the recipient.
 */
class DeferredSendTask implements Runnable {
    final ChatNetworkManager chatNetworkManager;
    final String sessionId;
    final String recipientUserId;

    DeferredSendTask(ChatNetworkManager chatNetworkManager, String sessionId, String recipientUserId) {
        this.chatNetworkManager = chatNetworkManager;
        this.sessionId = sessionId;
        this.recipientUserId = recipientUserId;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.chatNetworkManager.presenceSender.notifySession(this.sessionId, this.recipientUserId);
    }
}
