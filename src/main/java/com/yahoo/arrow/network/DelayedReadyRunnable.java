package com.yahoo.arrow.network;

class DelayedReadyRunnable implements Runnable {
    final ReadyCallback owner;

    DelayedReadyRunnable(ReadyCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        // Skipped if the session was replaced during the delay or no monitor exists.
        if (owner.target.webRtcSession == owner.listener && owner.target.connectionMonitor != null) {
            owner.target.connectionMonitor.start();
        }
    }
}
