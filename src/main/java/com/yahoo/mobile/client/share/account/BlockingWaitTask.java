/*
 * Blocks the calling thread until another thread opens both fscReady and fcReady on the shared
 * AccountSessionManager, for example through BroadcastResultReceiver.
 */
package com.yahoo.mobile.client.share.account;

class BlockingWaitTask implements Runnable {

    final AccountSessionManager accountManager;

    BlockingWaitTask(AccountSessionManager accountManager) {
        this.accountManager = accountManager;
    }

    // Waits until both cookie results have arrived
    @Override
    public void run() {
        accountManager.fscReady.block();
        accountManager.fcReady.block();
    }
}
