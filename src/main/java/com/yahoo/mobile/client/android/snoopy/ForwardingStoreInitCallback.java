/*
 * Flurry session listener that SnoopyEventSender installs. When a session starts, it posts a
 * ForwardingStoreInitRunnable to the sender's main-thread handler; session ends are ignored.
 */
package com.yahoo.mobile.client.android.snoopy;

class ForwardingStoreInitCallback implements com.flurry.android.FlurryAgentListener {

    final SnoopyEventSender tracker;

    ForwardingStoreInitCallback(SnoopyEventSender t) {
        tracker = t;
    }

    @Override
    public void onSessionStarted() {
        tracker.handler.post(new ForwardingStoreInitRunnable(this));
    }

    @Override
    public void onSessionEnded() {
        // No impl
    }
}
