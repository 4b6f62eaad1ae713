/*
 * Runs on the sender's handler after a Flurry session starts. It copies the current Flurry session
 * id into the _flsess global param.
 */
package com.yahoo.mobile.client.android.snoopy;

class ForwardingStoreInitRunnable implements Runnable {

    final ForwardingStoreInitCallback owner;

    ForwardingStoreInitRunnable(ForwardingStoreInitCallback cb) {
        owner = cb;
    }

    @Override
    public void run() {
        String sessionId = com.flurry.android.FlurryAgent.getSessionId();
        owner.tracker.setGlobalParam("_flsess", sessionId);
    }
}
