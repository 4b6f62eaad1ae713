package com.yahoo.mobile.client.android.snoopy;

class ForwardingStoreInitRunnable implements Runnable {

    final ForwardingStoreInitCallback owner;

    ForwardingStoreInitRunnable(ForwardingStoreInitCallback cb) {
        owner = cb;
    }

    @Override
    public void run() {
        String sessionId = com.b.a.a_2.a();
        // The session id is set on the sender as the global param _flsess.
        owner.tracker.setGlobalParam("_flsess", sessionId);
    }
}
