package com.yahoo.arrow.network;

class DelayedReadyRunnable implements Runnable {
    final ReadyCallback owner;

    DelayedReadyRunnable(ReadyCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        // Skipped if the session was replaced during the delay or no call observer exists.
        if (owner.target.rtcClient == owner.listener && owner.target.callStateObserver != null) {
            owner.target.callStateObserver.toggleMute();
        }
    }
}
